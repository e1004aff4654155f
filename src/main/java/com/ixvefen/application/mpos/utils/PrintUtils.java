/*
 * Formats order receipts, kitchen tickets (KOTs), sales summaries, stock documents and settlement
 * slips, and sends each one to the PrinterSettings entries whose model or name string matches a
 * device family. Each matched entry is then routed by its type: "KITCHEN", "BOTH", "RECEIPT" or
 * empty. Most dispatchers return early when the disable-default-printer preference is set, then
 * loop over the entries on a TaskExecutor worker, pausing one or two seconds between the two jobs
 * on a "BOTH" entry. printTextByEpson and the woyouService overload of printBySunmiPrinter build a
 * whole receipt themselves: each clears the four shared summary maps, fills them item by item
 * through ReceiptPrinter7.createAdditionalAndTaxChargeMap, and prints their entries below the item
 * list. The String builders here (getPrintingHeader, getCustomerDetails, getReceiptHeading,
 * getLineData and the getNew... assemblers) return plain text that other printer classes join into
 * their own layouts.
 */
package com.ixvefen.application.mpos.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.OrderRepository;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Chain;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.CustomerAddress;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.Receipt;
import com.ixvefen.application.mpos.models.StockTransaction;
import com.ixvefen.application.mpos.models.Store;
import com.epson.eposprint.Builder;
import com.epson.eposprint.EposException;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import android.app.Activity;
import com.ixvefen.application.mpos.PrinterIntegration.imin.IminPrintHelper;
import com.ixvefen.application.mpos.activities.ProductSaleSummary.model.ProductSalesItem;
import com.ixvefen.application.mpos.database.PrinterDao;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.models.PrinterSettings;
import com.ixvefen.application.mpos.verifone.VerifonePrinter;
import com.galvedex.printerlib.IminPrintUtils;
import com.vfi.smartpos.deviceservice.aidl.IPrinter;
import woyou.aidlservice.jiuiv5.ICallback;
import woyou.aidlservice.jiuiv5.IWoyouService;
import android.os.RemoteException;
import com.ixvefen.application.mpos.activities.ProductSaleSummary.model.StockOutProduct;
import com.ixvefen.application.mpos.models.OrderPayment;
import com.ixvefen.application.mpos.PrinterIntegration.hp.ReceiptPrinter;
import com.ixvefen.application.mpos.PrinterIntegration.ingenicoPrinterModule.IngenicoReceiptPrinter;
import com.ixvefen.application.mpos.models.ProformaInvoice;
import com.brirara.apiservice.aidl.printer.UPrinter;
import jpos.d_2;
import java.util.Map;

/**
 * Static helpers that send receipts, sales summaries and stock documents to the printers
 * configured in PrinterDao. Each method returns at once when the default printer is disabled and
 * does the printing on a TaskExecutor thread.
 *
 * Static helpers that pick the configured printers for each device family and hand them a print
 * job, plus builders for the receipt text blocks. Every print method schedules the work through
 * TaskExecutor and returns without waiting for it.
 */
public class PrintUtils {
    /**
     * The maps are static and shared by every call, so only one receipt may be assembled at a
     * time. LinkedHashMap keeps entries in insertion order, so summary lines print in the order
     * they were first seen among the items. They are ReceiptPrinter7's maps, which its map builders
     * fill.
     */
    public static LinkedHashMap<String, Double> mCartTaxAmount = ReceiptPrinter7.mCartTaxAmount;
    /**
     * printAdditionalChargesEpson reads this map back, one "%-15s %15s" line per key, after the
     * item loop has filled it. Clearing it through this name clears the same object that
     * ReceiptPrinter7 uses.
     */
    public static LinkedHashMap<String, Double> mCartAdditionalChargeAmount = ReceiptPrinter7.mCartAdditionalChargeAmount;
    /**
     * Emptied together with the other three maps before an order's items are read, so open-bill
     * tax entries from an earlier receipt do not carry into the next receipt from printTextByEpson
     * or the woyouService printBySunmiPrinter.
     */
    public static LinkedHashMap<String, Double> mCartTaxAmountOpenBill = ReceiptPrinter7.mCartTaxAmountOpenBill;
    /**
     * printDiscountEpson reads this map and prints each rounded value behind a "(-)" prefix in the
     * right-hand 15-character column, with the discount key on the left.
     */
    public static LinkedHashMap<String, Double> mCartDiscountList = ReceiptPrinter7.mCartDiscountList;

    /**
     * Builds one receipt for order in an eposprint Builder and sends it through
     * QBApp.getEpsonPrinter() on the calling thread, so the caller waits for sendData. There is no
     * TaskExecutor hand-off and no disable-default-printer check here. Any exception raised while
     * building or sending is shown as a toast. The Builder's command buffer is cleared afterwards,
     * whether or not printing worked. numReceiptPrints is raised and stored only when sendData
     * returns without an EposException.
     */
    public static void printTextByEpson(Context context, Order order) {
        Builder builder = null;
        try {
            // The model string and the two other constructor arguments are fixed. Every later
            // add... call only appends a command to this buffer, and nothing reaches the printer
            // until sendData.
            builder = new Builder("TM-T88V", 0, context);
            builder.addTextFont(getBuilderFont(2));
            builder.addTextAlign(getBuilderAlign(1));
            // getBuilderLanguage returns only 1 to 6 unchanged, so 10 falls to its default and the
            // Builder receives language code 0.
            builder.addTextLang(getBuilderLanguage(10));
            builder.addTextSize(1, 1);
            // The underline and bold arguments come from getBuilderStyleUnderline (0) and
            // getBuilderStyleBold (1). The same text style stays in force for the rest of the
            // buffer.
            builder.addTextStyle(0, getBuilderStyleUnderline(), getBuilderStyleBold(), 1);

            // receipt is null when no receipt configuration is stored. The header, logo and
            // barcode steps test it first, but createHeader in the customer block is handed it as
            // it is.
            Receipt receipt = ChainReceiptSync.getReceiptInfo();
            if (receipt != null && receipt.getHeader() != null) {
                if (!StringUtils.isEmpty(receipt.getHeader())) {
                    builder.addText(receipt.getHeader() + "\n");
                }
            }
            // The logo is the app launcher icon from resources, not a configured image. It prints
            // here when showImage is on and showLogoInBottom is off, and at the bottom in the
            // opposite case, so it appears at most once.
            Bitmap logoBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
            if(logoBitmap!=null && receipt != null && receipt.isShowImage() && !receipt.isShowLogoInBottom()) {
                builder.addImage(logoBitmap, 200, 50, 0, 0, 0);
            }

            // The barcode follows the same rule through isShowBarcodeInBottom: it is printed at
            // the top or at the bottom, never in both places.
            if(receipt != null && !StringUtils.isEmpty(receipt.getBarcode()) && !receipt.isShowBarcodeInBottom()) {
                String barcodeData = receipt.getBarcode();
                builder.addBarcode(barcodeData, 2, 100, 55, 300, 50);
            }

            // getPrintingHeader(58) wraps store and chain lines at 31 columns. That is narrower
            // than the 42-column item block that follows.
            builder.addText(getPrintingHeader(58));

            builder.addFeedLine(1);
            // numReceiptPrints counts earlier successful prints: 0 gives "NEW BILL", and 1 or more
            // gives "DUPLICATE BILL".
            if (order.getNumReceiptPrints() < 1) {
                builder.addText("NEW BILL \n");
            } else {
                builder.addText("DUPLICATE BILL \n");
            }

            // getBuilderAlign has cases only for 1 and 2, so 3 yields alignment code 0 for the
            // body of the receipt.
            builder.addTextAlign(getBuilderAlign(3));
            builder.addTextSize(1, 1);

            builder.addTextFont(getBuilderFont(1));

            builder.addText("------------------------------------------\n");

            int lineLength;
            String customerDetail = "";
            // 42 matches the dash rules and the heading row: "%-20s %8s %12s" is 20+1+8+1+12 = 42
            // characters.
            lineLength = 42;
            customerDetail = ReceiptPrinter7.createHeader(receipt, order, lineLength);

            builder.addText(customerDetail);
            builder.addText("------------------------------------------\n");
            builder.addText(String.format("%-20s %8s %12s\n", "Item", "Qty", "Price"));
            builder.addText("------------------------------------------\n");
            builder.addTextFont(getBuilderFont(0));
            // The four shared maps are emptied before the loop so that the discount, tax and
            // charge lines printed after it hold only this order's amounts.
            // ReceiptPrinter7.createAdditionalAndTaxChargeMap then adds each item's amounts to
            // them.
            mCartAdditionalChargeAmount.clear();
            mCartTaxAmountOpenBill.clear();
            mCartTaxAmount.clear();
            mCartDiscountList.clear();
            for (OrderItem orderItem : order.getProductsList()) {
                String productName = "";
                String size = "";
                String modifier = "";
                String productDetails = orderItem.getProductName();

                // Names over 16 characters are cut into pieces by
                // ReceiptPrinter7.splitEqually(productDetails, 16). Only the first piece carries
                // quantity and price; the others get blank columns. Each row is 16+1+4+1+10 = 32
                // characters plus a newline.
                if (productDetails.length() > 16) {
                    List<String> splitMsg = ReceiptPrinter7.splitEqually(productDetails, 16);

                    for (int k = 0; k < splitMsg.size(); k++) {
                        if (k == 0) {
                            // The (int) cast drops the fraction of the quantity, so 2.5 prints as
                            // 2. The price column shows the unit base price, not price times
                            // quantity.
                            productName = productName + String.format("%-16s %4s %10s\n", splitMsg.get(k), (int) orderItem.getQuantityOrdered(), orderItem.getProductBasePrice());
                        } else {
                            productName = productName + String.format("%-16s %4s %10s\n", splitMsg.get(k), "", "");
                        }
                    }
                } else {
                    productName = productName + String.format("%-16s %4s %10s\n", productDetails, (int) orderItem.getQuantityOrdered(), orderItem.getProductBasePrice());
                }

                // Long size names are split without a label, while short ones get "Size: ". %-16s
                // pads but never truncates, so a labelled size of up to 16 characters can make a
                // cell up to 22 characters wide.
                if (!StringUtils.isEmpty(orderItem.getSizeName())) {
                    String sizeDetails = orderItem.getSizeName();
                    if (sizeDetails.length() > 16) {
                        List<String> splitMsg = ReceiptPrinter7.splitEqually(sizeDetails, 16);
                        size = "";
                        for (int k = 0; k < splitMsg.size(); k++) {
                            size = size + String.format("%-16s %4s %10s\n", splitMsg.get(k), "", "");
                        }
                    } else {
                        sizeDetails = "Size: " + orderItem.getSizeName();
                        size = size + String.format("%-16s %4s %10s\n", sizeDetails, "", "");
                    }
                }

                // Modifier text is requested from ReceiptPrinter.getModifiers at width 22, while
                // name and size cells use 16.
                final int ITEM_LENGTH = 22;
                modifier = com.ixvefen.application.mpos.utils.ReceiptPrinter.getModifiers(orderItem, ITEM_LENGTH);
                // Name rows, size rows and modifiers go out in one addText call per item. Only
                // after that are the item's charges added to the shared maps.
                productName = productName + size + modifier;
                builder.addText(productName);
                ReceiptPrinter7.createAdditionalAndTaxChargeMap(orderItem);
            }

            builder.addText("--------------------------------" + "\n");
            // The item-count line shows netBill minus productLevelAdditionalChargeValue, rounded
            // with CommonUtils.ROUNDING_NUMBER. For example, a net bill of 110 with 10 of
            // product-level charges shows 100 next to "N Items".
            builder.addText(String.format("%-15s %15s\n", order.getProductsList().size() + " Items", StringUtils.roundDouble(order.getNetBill() - order.getProductLevelAdditionalChargeValue(), CommonUtils.ROUNDING_NUMBER)));
            // Discounts, then taxes, then additional charges print from the maps filled in the
            // loop. Each helper swallows its own exceptions, so a failure ends only that section.
            printDiscountEpson(builder);
            printTaxesEpson(builder);
            printAdditionalChargesEpson(builder);

            // Rounding is joined into the string as it is, with no roundDouble, so it shows
            // whatever digits the double has.
            builder.addText(String.format("%-15s %15s\n", "Rounding", "" + order.getRounding()));
            builder.addTextFont(getBuilderFont(3));

            builder.addText("--------------------------------------\n");
            // The payable amount is order.getGrossBill(), unrounded and right-aligned in 18
            // characters after an 18-character label.
            builder.addText(String.format("%-18s %18s\n", "Payable Amount", order.getGrossBill()));
            builder.addText("--------------------------------------\n");

            if(logoBitmap!=null && receipt != null && receipt.isShowImage() && receipt.isShowLogoInBottom()) {
                builder.addImage(logoBitmap, 200, 50, 0, 0, 0);
            }
           if(receipt != null && !StringUtils.isEmpty(receipt.getBarcode()) && receipt.isShowBarcodeInBottom()) {
                String barcodeData = receipt.getBarcode();
                builder.addBarcode(barcodeData, 2, 100, 55, 300, 50);
            }
            // The footer and its closing rule print only when ReceiptPrinter7.getFooter() returns
            // non-empty text.
            if (!StringUtils.isEmpty(ReceiptPrinter7.getFooter())) {
                builder.addText(ReceiptPrinter7.getFooter());
                builder.addText("--------------------------------------\n");
            }
            builder.addFeedLine(2);

            // The cut command comes after two feed lines, so the footer clears the cutter before
            // the cut.
            builder.addCut(2);

            int printingInterval = 100000;

            final int[] status = new int[1];
            final int[] battery = new int[1];

            try {
                // The whole buffer goes to sendData at once. status and battery are one-element
                // arrays that sendData may fill, and this method does not read them afterwards.
                QBApp.getEpsonPrinter().sendData(builder, printingInterval, status, battery);

                CommonUtils.showToast(context, CommonUtils.getEposStatusText(0));
                // The count is raised in memory and then stored through
                // OrderRepository.updateNumReceiptPrints, so the next print of this order shows
                // "DUPLICATE BILL".
                order.setNumReceiptPrints(order.getNumReceiptPrints() + 1);
                OrderRepository.updateNumReceiptPrints(order.getOrderID(), order.getNumReceiptPrints());
                CommonUtils.showToast(context, CommonUtils.getEposStatusText(0));

            } catch (EposException e) {
                // An EposException carries a printer status that CommonUtils.getEposStatusText
                // turns into the toast text. numReceiptPrints is not changed in this case.
                CommonUtils.showToast(context, "Error " + CommonUtils.getEposStatusText(e.getPrinterStatus()));
            }

        } catch (Exception e) {
            // Any other exception ends here with a generic toast and no change to the count. This
            // includes one thrown while the buffer was still being built.
            CommonUtils.showToast(context,"Error in printing  ");

        }

        // builder stays null only if the Builder constructor failed. Otherwise its buffer is
        // cleared after both success and failure, and errors from clearing are ignored.
        if (builder != null) {
            try {
                builder.clearCommandBuffer();
            } catch (Exception e) {

            }
        }

    }

    /**
     * Parses the text as a base-10 int. "24" gives 24, while null, "", "1.5" or "abc" make
     * Integer.parseInt throw, and the method returns 0.
     */
    public static int getBuilderLineSpace(String progressVaule) {
        try {
           return Integer.parseInt(progressVaule);
        }catch (Exception e){

        }
        return 0;
    }

    /**
     * Builds the store and chain details block as lines word-wrapped by createName: 47 columns
     * when printerWidth is 80, 31 for any other value. The stored Receipt flags decide which lines
     * appear, and store values win over chain values for TIN, CIN and GST. receipt is read without
     * a null test whenever store or chain is non-null, so callers need a stored receipt in that
     * case. Returns "" when nothing applies.
     */
    public static String getPrintingHeader(int printerWidth) {
        int lineLength;

        // Only 80 counts as wide; 58, 76 or any other width gets 31.
        if (printerWidth == 80) {
            lineLength = 47;
        } else {
            lineLength = 31;
        }


        Store store = StoreDbUtils.getStoreInfo();
        Chain chain = ChainReceiptSync.getChainInfo();
        Receipt receipt = ChainReceiptSync.getReceiptInfo();

        String center = "";

        // createName puts a space before each word and breaks only at spaces, so a long company
        // name becomes several lines, each shorter than lineLength.
        if (chain != null && receipt.isShowCompanyName()) {
            if (!StringUtils.isEmpty(chain.getCompanyName())) {
                String name = chain.getCompanyName();
                center = createName(name, lineLength) + "\n";
            }
        }
        if (chain != null && receipt.isShowBrandName()) {
            if (!StringUtils.isEmpty(chain.getBrandName())) {
                String brandName = chain.getBrandName();
                center = center + createName(brandName, lineLength) + "\n";
            }
        }
        if (store != null && receipt.isShowStoreName()) {
            if (!StringUtils.isEmpty(store.getStoreName())) {
                String storeName = store.getStoreName();
                center = center + createName(storeName, lineLength) + "\n";
            }
        }
        // The shop code line is added whenever the store has one. No Receipt flag controls it.
        if(store!=null && !StringUtils.isEmpty(store.getIemsShopCode()))
        {
            center = center + createName("Shop Code: "+store.getIemsShopCode(), lineLength) + "\n";
        }

        if (chain != null) {
            // Company address lines depend on both a non-null chain and the isShowCompanyAddress
            // flag. Each of the two lines is added only when it is non-empty.
            if (receipt.isShowCompanyAddress()) {
                if (!StringUtils.isEmpty(chain.getRegAddLine1())) {
                    String address = chain.getRegAddLine1();
                    center = center + createName(address, lineLength) + "\n";
                }
                if (!StringUtils.isEmpty(chain.getRegAddLine2())) {
                    String address = chain.getRegAddLine2();
                    center = center + createName(address, lineLength) + "\n";
                }
            }
        }

        if (store != null && receipt.isShowStoreAddress()) {

            if (!StringUtils.isEmpty(store.getOutletAddLine1())) {
                String address = store.getOutletAddLine1();
                center = center + createName(address, lineLength) + "\n";
            }
            if (!StringUtils.isEmpty(store.getOutletAddLine2())) {
                String address = store.getOutletAddLine2();
                center = center + createName(address, lineLength) + "\n";
            }
            if (!StringUtils.isEmpty(store.getOutletAddCity())) {
                String address = store.getOutletAddCity();
                center = center + createName(address, lineLength) + "\n";
            }
            if (!StringUtils.isEmpty(store.getOutletAddState())) {
                String address = store.getOutletAddState();
                center = center + createName(address, lineLength) + "\n";
            } else {
                // When the state is empty, the text built so far is trimmed and one newline is put
                // back. For example, " Acme\n Main Road\n" becomes "Acme\n Main Road\n": the
                // leading space that createName put on the first line is gone.
                center = center.trim() + "\n";
            }
            // A pincode of "0" is treated like an empty one and is left out.
            if (!StringUtils.isEmpty(store.getOutletAddPincode()) && !store.getOutletAddPincode().equalsIgnoreCase("0")) {
                String pinCode = "Pincode: " + store.getOutletAddPincode();
                center = center + createName(pinCode, lineLength) + "\n";
            }
        }


        if (store != null && receipt.isShowContactInfo()) {

            // The phone line is not wrapped. Only the email is split, and only when printerWidth
            // is exactly 58.
            if (!StringUtils.isEmpty(store.getOutletPhone())) {
                center = center + "Contact No.: " + store.getOutletPhone() + "\n";
            }
            if (!StringUtils.isEmpty(store.getOutletEmail())) {
                if (printerWidth == 58) {
                    String email = "Email: " + store.getOutletEmail();
                    // At width 58 the email line is cut into 31-character pieces by
                    // ReceiptPrinter7.splitEqually, each on its own line. createName is not used
                    // here because it breaks only at spaces.
                    List<String> splitEmail = ReceiptPrinter7.splitEqually(email, lineLength);
                    StringBuilder sb = new StringBuilder();
                    for (String em : splitEmail) {
                        sb.append(em).append("\n");
                    }
                    center = center + sb;
                } else {
                    center = center + "Email: " + store.getOutletEmail() + "\n";
                }
            }
        }
        // Store values take precedence; the chain's are used when the store has none
        if (store != null && receipt.isShowTinNumber() && !StringUtils.isEmpty(store.getTinNumber())) {
            center = center + "TIN: " + store.getTinNumber() + "\n";
        } else if (chain != null && receipt.isShowTinNumber() && !StringUtils.isEmpty(chain.getTinNumber())) {
            center = center + "TIN: " + chain.getTinNumber() + "\n";
        }

        if (store != null && receipt.isShowCinNumber() && !StringUtils.isEmpty(store.getCinNumber())) {
            center = center + "CIN: " + store.getCinNumber() + "\n";
        } else if (chain != null && receipt.isShowCinNumber() && !StringUtils.isEmpty(chain.getCinNumber())) {
            center = center + "CIN: " + chain.getCinNumber() + "\n";
        }
        // The chain's country decides how the tax registration is labelled. "India" (any case)
        // prints "GST Number:" from the store, or else from the chain. Any other country prints
        // only the store's tax number under receipt.getTaxNumberLabel(), with no chain fallback. A
        // null chain also takes that branch.
        if (chain != null && chain.getRegAddCountry().equalsIgnoreCase("India")) {
            if (store != null && receipt.isShowGstNo() && !StringUtils.isEmpty(store.getGstNumber())) {
                center = center + "GST Number: " + store.getGstNumber() + "\n";
            } else if (receipt.isShowGstNo() && !StringUtils.isEmpty(chain.getGstNumber())) {
                center = center + "GST Number: " + chain.getGstNumber() + "\n";
            }
        } else {
            if (store != null && receipt.isShowGstNo()) {
                if (!StringUtils.isEmpty(store.getStoreTaxNumber())) {
                    center = center + receipt.getTaxNumberLabel() + ": " + store.getStoreTaxNumber() + "\n";
                }
            }
        }
        // The brand and outlet FSSAI licence lines and the PAN line print whenever their field is
        // filled. No Receipt flag is consulted for them.
        if (chain != null) {
            if (!StringUtils.isEmpty(chain.getBrandFSSAINo())) {
                center = center + "Brand Fssai Lic No: " + chain.getBrandFSSAINo() + "\n";
            }
        }
        if (store != null) {
            if (!StringUtils.isEmpty(store.getOutletFSSAINo())) {
                center = center + "Outlet Fssai Lic No: " + store.getOutletFSSAINo() + "\n";
            }
        }

        if (store != null) {
            if (!StringUtils.isEmpty(store.getPanNumber())) {
                center = center + "PAN: " + store.getPanNumber() + "\n";
            }
        }
        return center;
    }


    /**
     * Wraps textToPrint with createName at 47 columns (printerWidth 80) or 31 (any other value)
     * and adds a newline; null or empty text gives "". No padding is added here, so the result is
     * word-wrapped but not padded toward the middle.
     */
    public static String getTextInCenter(int printerWidth, String textToPrint) {
        int lineLength;

        if (printerWidth == 80) {
            lineLength = 47;
        } else {
            lineLength = 31;
        }

        String center = "";
        if (textToPrint != null && !StringUtils.isEmpty(textToPrint)) {
            center = textToPrint;
            center = createName(center, lineLength) + "\n";
        }


        return center;
    }

    /**
     * Builds the header lines of a stock document; transaction types are compared ignoring case.
     * "Stock_Transfer" names both ends through CommonUtils.getSourceName and prints the remarks as
     * "Transaction ID". Any other type gets one "Source:" line, and its remarks print only for
     * "Stock_In" when they are non-empty. A parent ID line is added for any positive
     * getTransactionIDForParent().
     */
    public static String getTransactionDetails(StockTransaction stockTransaction) {
        String transactionDetails = "";
        if (stockTransaction.getTransactionType().equalsIgnoreCase("Stock_Transfer")) {
            transactionDetails = transactionDetails + "Source:" + CommonUtils.getSourceName(stockTransaction.getSourceID(), stockTransaction.getSourceType()) + "\n";
            transactionDetails = transactionDetails + "Destination:" + CommonUtils.getSourceName(stockTransaction.getDestinationID(), stockTransaction.getDestinationType()) + "\n";
        } else {
            // For every type other than a transfer, the "Source:" line is built from the
            // destination ID and destination type.
            transactionDetails = transactionDetails + "Source:" + CommonUtils.getSourceName(stockTransaction.getDestinationID(), stockTransaction.getDestinationType()) + "\n";
        }

        // User and time lines print for every type, using getUsetName and getTransactionTimeLocal
        // as they are.
        transactionDetails = transactionDetails + "User: " + stockTransaction.getUsetName() + "\n";

        transactionDetails = transactionDetails + "Time: " + stockTransaction.getTransactionTimeLocal() + "\n";
        if (stockTransaction.getTransactionType().equalsIgnoreCase("Stock_Transfer")) {
            transactionDetails = transactionDetails + "Transaction ID: " + stockTransaction.getRemarks() + "\n";
        } else if (stockTransaction.getTransactionType().equalsIgnoreCase("Stock_In")) {
            if (!StringUtils.isEmpty(stockTransaction.getRemarks())) {
                transactionDetails = transactionDetails + "Remarks " + stockTransaction.getRemarks() + "\n";
            }
        }
        // A parent ID of 0 or below is left out.
        if (stockTransaction.getTransactionIDForParent() > 0) {
            transactionDetails = transactionDetails + "Parent ID: " + stockTransaction.getTransactionIDForParent() + "\n";
        }
        return transactionDetails;
    }

    /**
     * Word-wraps item at lineLength, breaking only at single spaces. While a word fits, it goes in
     * with a leading space. When the current line plus the word would reach lineLength, the word
     * starts a new line with "\n". Words are never split, so a word of lineLength characters or
     * more sits alone. Example with lineLength 10 and "aaaa bbbb cccc": " aaaa" (5) fits, " aaaa
     * bbbb" (10) does not, and "\nbbbb cccc" (10) does not, giving " aaaa\nbbbb\ncccc".
     */
    public static String createName(String item, int lineLength) {
        // split(" ") turns doubled spaces into empty words, and each one adds an extra space to
        // the output. A null item throws NullPointerException here.
        List<String> items = Arrays.asList(item.split(" "));

        StringBuilder result = new StringBuilder();
        StringBuilder currentLine = new StringBuilder();
        for (String it : items) {
            // currentLine holds only the current output line, so the width test restarts after
            // every wrap, while result accumulates the whole text.
            if ((currentLine + " " + it).length() < lineLength) {
                // The word fits, so it joins both the current line and the whole result with one
                // leading space.
                currentLine.append(" " + it);
                result.append(" " + it);
            } else {
                // The word does not fit, so a new line starts with "\n" plus the word. That
                // newline character counts toward the next width test.
                currentLine = new StringBuilder();
                currentLine.append("\n" + it);
                result.append(currentLine);
            }
        }
        return result.toString();
    }

    /**
     * Formats only the first customer of the order; a null or empty customer list gives "". The
     * name, phone, email, PAN, addresses, notes and GST lines each appear only when non-empty. The
     * name label is "Customer" unless AppPreferences.getEnablePunjabMunciple() is true and the
     * type tested below matches.
     */
    public static String getCustomerDetails(Order order) {
        // receipt is read only in the branch for customers with two or more addresses, so a stored
        // receipt is needed only in that case.
        Receipt receipt = ChainReceiptSync.getReceiptInfo();

        String customerDetails = "";
        StringBuilder customerDetailSb = new StringBuilder();
        String donorString="Customer";
        if(AppPreferences.getEnablePunjabMunciple()){
            // Only this one type value, compared ignoring case, switches the label to "Donar"; any
            // other type keeps "Customer".
            if(AppPreferences.getEnableMuncipleType().equalsIgnoreCase("TATA_MEMORIAL")){
                donorString="Donar";
            }
        }
        if (order.getCustomerList() != null && order.getCustomerList().size() > 0) {
            Customer customer = order.getCustomerList().get(0);
            // A country code becomes "+code-" in front of the phone. For example, code "1" and
            // phone "5550100" print "Phone: +1-5550100"; with no code, the phone prints alone.
            String countryCode = StringUtils.isEmpty(customer.getCountryCode()) ? "" : "+" + customer.getCountryCode() + "-";
            if (!StringUtils.isEmpty(customer.getFirstName())) {
                // The name line replaces the builder, which is still empty at this point, so
                // nothing is lost. Without a first name, no name line is written and the details
                // start with the phone.
                customerDetailSb = new StringBuilder(donorString + " Name: " + customer.getFirstName() + "\n");
            }
            if (!StringUtils.isEmpty(customer.getPhone())) {
                customerDetailSb.append("Phone: ").append(countryCode + customer.getPhone()).append("\n");
            }
            if (!StringUtils.isEmpty(customer.getEmail())) {
                customerDetailSb.append("Email: ").append(customer.getEmail()).append("\n");
            }
            if (!StringUtils.isEmpty(customer.getPanNumber())) {
                customerDetailSb.append("PAN: ").append(customer.getPanNumber()).append("\n");
            }
            if (customer.getAddressList() != null && customer.getAddressList().size() > 0) {

                for (CustomerAddress customerAddress : customer.getAddressList()) {
                    // With exactly one address, it prints under "Address:" whatever its type and
                    // whatever the Receipt flags say. With two or more, only billing and shipping
                    // entries whose Receipt flag is on are printed, each with its own label.
                    if (customer.getAddressList().size() == 1) {
                        if (!StringUtils.isEmpty(customerAddress.getAddressLine1())) {
                            customerDetailSb.append("\nAddress: ").append(customerAddress.getAddressLine1());
                        }
                    } else if ((customerAddress.getAddressType() == GlobalEnum.CustomerAddressType.BILLING && receipt.isShowCustomerBillingAddress()) ||
                            (customerAddress.getAddressType() == GlobalEnum.CustomerAddressType.SHIPPING && receipt.isShowCustomerShippingAddress())) {

                        if (!StringUtils.isEmpty(customerAddress.getAddressLine1())) {
                            customerDetailSb.append(customerAddress.getAddressType() == GlobalEnum.CustomerAddressType.BILLING ? "\nBilling Address: " : "\nShipping Address: ").append(customerAddress.getAddressLine1().trim());
                        }

                    } else {
                        continue;
                    }
                    if (!StringUtils.isEmpty(customerAddress.getAddressLine2())) {
                        customerDetailSb.append(", ").append(customerAddress.getAddressLine2().trim());
                    }
                    if (!StringUtils.isEmpty(customerAddress.getCity())) {
                        customerDetailSb.append(", ").append(customerAddress.getCity().trim());
                    }
                    if (!StringUtils.isEmpty(customerAddress.getState())) {
                        customerDetailSb.append(", ").append(customerAddress.getState().trim());
                    }
                    if (!StringUtils.isEmpty(customerAddress.getPinCode())) {
                        customerDetailSb.append(", ").append(customerAddress.getPinCode().trim());
                    }

                    // After the joined address, its contact name, phone number and email each take
                    // their own line when set.
                    customerDetailSb.append("\n");
                    if (!StringUtils.isEmpty(customerAddress.getName())) {
                        customerDetailSb.append(customerAddress.getName()).append("\n");
                    }
                    if (!StringUtils.isEmpty(customerAddress.getPhoneNumber())) {
                        customerDetailSb.append(customerAddress.getPhoneNumber()).append("\n");
                    }
                    if (!StringUtils.isEmpty(customerAddress.getEmail())) {
                        customerDetailSb.append(customerAddress.getEmail()).append("\n");
                    }

                }
            }
            // Notes and the customer's GST number come after all addresses and print once per
            // customer block.
            if (!StringUtils.isEmpty(customer.getNotes())) {
                customerDetailSb.append("Notes: ").append(customer.getNotes()).append("\n");
            }
            if (!StringUtils.isEmpty(customer.getGstNumber())) {
                customerDetailSb.append("GST No.: ").append(customer.getGstNumber()).append("\n");
            }
            customerDetails = customerDetailSb.toString();
        }
        return customerDetails;
    }

    /**
     * Prints one "%-15s %15s" line per additional-charge key, in insertion order. The whole loop
     * sits in one try, so an exception on one entry drops that entry and every later one without
     * any message.
     */
    public static void printAdditionalChargesEpson(Builder builder){
        try {
            for (String key : mCartAdditionalChargeAmount.keySet()) {
                builder.addText(String.format("%-15s %15s\n",key, StringUtils.roundDouble(mCartAdditionalChargeAmount.get(key), CommonUtils.ROUNDING_NUMBER)));
            }
        }catch (Exception e){

        }
    }

    /**
     * Same pattern for discounts: each value is rounded with CommonUtils.ROUNDING_NUMBER and
     * prefixed with "(-)" in the right column.
     */
    public static void printDiscountEpson(Builder builder){
        try {
            for (String key : mCartDiscountList.keySet()) {
                builder.addText(String.format("%-15s %15s\n",key, "(-)" + StringUtils.roundDouble(mCartDiscountList.get(key), CommonUtils.ROUNDING_NUMBER)));
            }
        }catch (Exception e){

        }
    }

    /**
     * Same pattern for taxes, read from mCartTaxAmount in insertion order with no prefix.
     */
    public static void printTaxesEpson(Builder builder){
        try {
            for (String key : mCartTaxAmount.keySet()) {
                builder.addText(String.format("%-15s %15s\n",key, StringUtils.roundDouble(mCartTaxAmount.get(key), CommonUtils.ROUNDING_NUMBER)));
            }
        }catch (Exception e){

        }
    }


    /**
     * Prints an order on the entries of printerList whose model is "Sunmi" (any case), working on
     * a TaskExecutor thread. KITCHEN entries print a KOT only when printKotStatus is true. BOTH
     * entries print the KOT when that flag is true and the receipt in every case. RECEIPT and
     * empty types print the receipt only, and any other type prints nothing. The try around
     * executeTask catches only errors raised while handing over the task, not ones inside run().
     */
    public static void printBySunmiPrinter(final Activity activity, final ICallback callback, final IWoyouService woyouService,
                                           final Order order, final boolean printKotStatus, final List<PrinterSettings> printerList) {
        if(AppPreferences.getDisableDefaultPrinter(QBApp.getInstance()))
            return;

        try {
            TaskExecutor.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {

                    for(PrinterSettings printerSettings : printerList){
                        if(printerSettings.getPrinterModel().equalsIgnoreCase("Sunmi")) {

                            if (printerSettings.getPrinterType().equalsIgnoreCase("KITCHEN") && printKotStatus) {
                                PrinterHelper.printBySunmiPrinter(activity, callback, woyouService, order, printerSettings);
                            } else if (printerSettings.getPrinterType().equalsIgnoreCase("BOTH")) {
                                if (printKotStatus) {
                                    PrinterHelper.printBySunmiPrinter(activity, callback, woyouService, order, printerSettings);
                                }
                                // The one-second pause runs for every BOTH entry, even when no KOT
                                // was printed, before the receipt goes to
                                // ProductRepository.printThroughSunmi.
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    ErrorHelper.LogD("Exception", e.getMessage());
                                }
                                ProductRepository.printThroughSunmi(activity, printerSettings, callback, woyouService, order);
                            } else if (printerSettings.getPrinterType().equalsIgnoreCase("RECEIPT")) {
                                ProductRepository.printThroughSunmi(activity, printerSettings, callback, woyouService, order);
                            } else if (StringUtils.isEmpty(printerSettings.getPrinterType())) {
                                ProductRepository.printThroughSunmi(activity, printerSettings, callback, woyouService, order);
                            }
                        }
                    }

                }
            });
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Uses the same type rules for printerList entries whose model is "PAX". Here the two-second
     * pause on a BOTH entry happens only after a KOT was actually printed. KOTs go to
     * PaxPrinterHelper.printKotPaxPrinter and receipts to printOrderThroughPaxPrinter, both with
     * the matched settings.
     */
    public static void printOrderByPaxPrinter(final Activity activity,
                                              final Order order, final boolean printKotStatus, final List<PrinterSettings> printerList) {

        if(AppPreferences.getDisableDefaultPrinter(QBApp.getInstance()))
            return;

        try {
            TaskExecutor.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {
                    for(PrinterSettings printerSettings  : printerList){
                        if(printerSettings.getPrinterModel().equalsIgnoreCase("PAX")) {
                            if (printerSettings.getPrinterType().equalsIgnoreCase("KITCHEN") && printKotStatus) {

                                PaxPrinterHelper.printKotPaxPrinter(activity, order, printerSettings);

                            } else if (printerSettings.getPrinterType().equalsIgnoreCase("BOTH")) {
                                if (printKotStatus) {
                                    PaxPrinterHelper.printKotPaxPrinter(activity, order, printerSettings);
                                    try {
                                        Thread.sleep(2000);
                                    } catch (InterruptedException e) {
                                        ErrorHelper.LogD("Exception", e.getMessage());
                                    }
                                }
                                PaxPrinterHelper.printOrderThroughPaxPrinter(activity, order, printerSettings);
                            } else if (printerSettings.getPrinterType().equalsIgnoreCase("RECEIPT")) {
                                PaxPrinterHelper.printOrderThroughPaxPrinter(activity, order, printerSettings);
                            } else if (StringUtils.isEmpty(printerSettings.getPrinterType())) {
                                PaxPrinterHelper.printOrderThroughPaxPrinter(activity, order, printerSettings);
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Reads the list from PrinterDao on the worker thread but matches entries whose model is
     * "Sunmi". From there it follows the list-based printBySunmiPrinter: the same helpers, the
     * same type rules and the unconditional one-second pause for BOTH.
     */
    public static void printByIngenicoPrinter(final Activity activity, final ICallback callback, final IWoyouService woyouService,
                                              final Order order, final boolean printKotStatus) {

        if(AppPreferences.getDisableDefaultPrinter(QBApp.getInstance()))
            return;

        try {
            TaskExecutor.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {
                    List<PrinterSettings> printList = PrinterDao.getPrinterList();
                    for(PrinterSettings printerSettings : printList){
                        if(printerSettings.getPrinterModel().equalsIgnoreCase("Sunmi")) {

                            if (printerSettings.getPrinterType().equalsIgnoreCase("KITCHEN") && printKotStatus) {
                                PrinterHelper.printBySunmiPrinter(activity, callback, woyouService, order, printerSettings);
                            } else if (printerSettings.getPrinterType().equalsIgnoreCase("BOTH")) {
                                if (printKotStatus) {
                                    PrinterHelper.printBySunmiPrinter(activity, callback, woyouService, order, printerSettings);
                                }
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    ErrorHelper.LogD("Exception", e.getMessage());
                                }
                                ProductRepository.printThroughSunmi(activity, printerSettings, callback, woyouService, order);
                            } else if (printerSettings.getPrinterType().equalsIgnoreCase("RECEIPT")) {
                                ProductRepository.printThroughSunmi(activity, printerSettings, callback, woyouService, order);
                            } else if (StringUtils.isEmpty(printerSettings.getPrinterType())) {
                                ProductRepository.printThroughSunmi(activity, printerSettings, callback, woyouService, order);
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Handles "PineTree" entries. Every accepted type, including RECEIPT and empty, goes through
     * KotPrinter.printKotOrder.
     */
    public static void printKotByImarkPrinter(final Activity activity, final Order order, final boolean printKotStatus) {
        if(AppPreferences.getDisableDefaultPrinter(QBApp.getInstance()))
            return;

        try {
            TaskExecutor.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {
                    // Unlike the methods that take a list, this one loads
                    // PrinterDao.getPrinterList() inside run(), so the list is read when the task
                    // executes, not when it is queued.
                    List<PrinterSettings> printList = PrinterDao.getPrinterList();
                    for(PrinterSettings printerSettings : printList){
                        if(printerSettings.getPrinterModel().equalsIgnoreCase("PineTree")) {
                            if (printerSettings.getPrinterType().equalsIgnoreCase("KITCHEN") && printKotStatus) {
                                KotPrinter.printKotOrder(activity, order, printerSettings);
                            } else if (printerSettings.getPrinterType().equalsIgnoreCase("BOTH")) {
                                if (printKotStatus) {
                                    KotPrinter.printKotOrder(activity, order, printerSettings);
                                }
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    ErrorHelper.LogD("Exception", e.getMessage());
                                }
                                // With printKotStatus true, a BOTH printer gets
                                // KotPrinter.printKotOrder twice, 1 s apart, because every branch in
                                // this method calls the same method. With it false, the printer
                                // gets one call.
                                KotPrinter.printKotOrder(activity, order, printerSettings);
                            } else if (printerSettings.getPrinterType().equalsIgnoreCase("RECEIPT")) {
                                // RECEIPT and empty types print through KotPrinter.printKotOrder
                                // as well, so every accepted entry of this model gets the same
                                // output.
                                KotPrinter.printKotOrder(activity, order, printerSettings);
                            } else if (StringUtils.isEmpty(printerSettings.getPrinterType())) {
                                KotPrinter.printKotOrder(activity, order, printerSettings);
                            }
                        }
                    }
                }
            });
        }catch (Exception e){
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Matches entries whose model contains "X990" (case-sensitive) or equals "other" (any case).
     * KOTs go to VerifonePrinter.printKotThroughVerifone with the matched settings. Receipts go to
     * printThroughVerifoneDevice, which gets only activity, iPrinter and order, so the entry's
     * settings do not reach it. BOTH pauses one second whether or not a KOT was printed.
     */
    public static void printThroughVerifonePrinter(final Activity activity, final IPrinter iPrinter, final Order order, final boolean printKotStatus) {
        if(AppPreferences.getDisableDefaultPrinter(QBApp.getInstance()))
            return;

        try {
            TaskExecutor.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {
                    List<PrinterSettings> printList = PrinterDao.getPrinterList();
                    for(PrinterSettings printerSettings : printList){
                        if(printerSettings.getPrinterModel().contains("X990") || printerSettings.getPrinterModel().equalsIgnoreCase("other")) {
                            if (printerSettings.getPrinterType().equalsIgnoreCase("KITCHEN") && printKotStatus) {
                                VerifonePrinter.printKotThroughVerifone(activity, iPrinter, order,printerSettings );
                            } else if (printerSettings.getPrinterType().equalsIgnoreCase("BOTH")) {
                                if (printKotStatus) {
                                    VerifonePrinter.printKotThroughVerifone(activity, iPrinter, order,printerSettings);
                                }
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    ErrorHelper.LogD("Exception", e.getMessage());
                                }
                                VerifonePrinter.printThroughVerifoneDevice(activity, iPrinter, order);
                            } else if (printerSettings.getPrinterType().equalsIgnoreCase("RECEIPT")) {
                                VerifonePrinter.printThroughVerifoneDevice(activity, iPrinter, order);
                            } else if(StringUtils.isEmpty(printerSettings.getPrinterType())){
                                VerifonePrinter.printThroughVerifoneDevice(activity, iPrinter, order);
                            }
                        }
                    }
                }
            });
        }catch (Exception e){
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Matches entries whose model contains "iMin" (case-sensitive) or whose name equals "iMin" in
     * any case, with the usual type rules. The two-second pause comes between KOT and receipt for
     * BOTH, and after the receipt for RECEIPT and empty types, so the next matched entry starts at
     * least two seconds later.
     */
    public static void printByIminPrinter(final Activity activity, final IminPrintUtils iminPrintUtils, final Order order, final boolean printKotStatus) {
        if(AppPreferences.getDisableDefaultPrinter(QBApp.getInstance()))
            return;

        try {

            TaskExecutor.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {
                    List<PrinterSettings> printList = PrinterDao.getPrinterList();
                    for(PrinterSettings printerSettings : printList){
                        if(printerSettings.getPrinterModel().contains("iMin")||
                                (printerSettings.getPrinterName().equalsIgnoreCase("iMin"))) {
                            if (printerSettings.getPrinterType().equalsIgnoreCase("KITCHEN") && printKotStatus) {
                                IminPrintHelper.printKotFromImin(activity, iminPrintUtils, order, printerSettings);
                            } else if (printerSettings.getPrinterType().equalsIgnoreCase("BOTH")) {
                                if (printKotStatus) {
                                    IminPrintHelper.printKotFromImin(activity, iminPrintUtils, order, printerSettings);
                                }
                                try {
                                    Thread.sleep(2000);
                                } catch (InterruptedException e) {
                                    ErrorHelper.LogD("Exception", e.getMessage());
                                }
                                IminPrintHelper.printThroughIminPrinter(activity, iminPrintUtils, order,printerSettings);
                            } else if (printerSettings.getPrinterType().equalsIgnoreCase("RECEIPT")) {
                                IminPrintHelper.printThroughIminPrinter(activity, iminPrintUtils, order,printerSettings);

                                try {
                                    Thread.sleep(2000);
                                } catch (InterruptedException e) {
                                    ErrorHelper.LogD("Exception", e.getMessage());
                                }
                            } else if (StringUtils.isEmpty(printerSettings.getPrinterType())) {
                                // runOnUiThread queues the debug toast for the main thread and
                                // returns at once, so the receipt print that follows does not wait
                                // for it.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        CommonUtils.showDebugToast("Print 11 Yes");
                                    }
                                });
                                IminPrintHelper.printThroughIminPrinter(activity, iminPrintUtils, order, printerSettings);
                                try {
                                    Thread.sleep(2000);
                                } catch (InterruptedException e) {
                                    ErrorHelper.LogD("Exception", e.getMessage());
                                }
                            }
                        }
                    }
                }
            });

        }catch (Exception e){
            ErrorHelper.LogD("Exception", e.getMessage());
        }

    }

    /**
     * Matches "PineTree" entries from printerList. KITCHEN with printKotStatus calls
     * PrinterHelper.watchData. BOTH calls it when the flag is set, pauses one second and then
     * calls ReceiptPrinter4.watchData. Neither call receives the matched settings, only activity
     * and order.
     */
    public static void printByWatchData(final Activity activity, final Order order, final boolean printKotStatus, final List<PrinterSettings> printerList) {
        if(AppPreferences.getDisableDefaultPrinter(QBApp.getInstance()))
            return;

        try {
            TaskExecutor.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {

                    for(PrinterSettings printerSettings : printerList){
                        if(printerSettings.getPrinterModel().equalsIgnoreCase("PineTree")) {
                            if (printerSettings.getPrinterType().equalsIgnoreCase("KITCHEN") && printKotStatus) {
                                PrinterHelper.watchData(activity, order);
                            } else if (printerSettings.getPrinterType().equalsIgnoreCase("BOTH")) {
                                if (printKotStatus) {
                                    PrinterHelper.watchData(activity, order);
                                }
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    ErrorHelper.LogD("Exception", e.getMessage());
                                }
                                ReceiptPrinter4.watchData(activity, order);
                            } else if (!printerSettings.getPrinterType().equalsIgnoreCase("KITCHEN")) {
                                ReceiptPrinter4.watchData(activity, order);
                            }
                        }
                    }
                }
            });
        }catch (Exception e){
            ErrorHelper.LogD("Exception", e.getMessage());
        }

    }

    /**
     * Prints the product sales summary on "Sunmi" entries whose type is RECEIPT, BOTH or empty;
     * KITCHEN and other types are skipped. Every parameter goes unchanged to
     * ProductRepository.printProductSummaryThroughSunmi, together with the matched settings.
     */
    public static void printSalesSummaryBySunmiPrinter(final Activity activity, final ICallback callback, final IWoyouService woyouService,
                                                       final List<ProductSalesItem> productSummaryList,
                                                       final String fromDate,
                                                       final String toDate,
                                                       final String avgProductQty, final String avgTranasactionAmount,
                                                       final String totalNcQty, final String totalNcAmount,
                                                       final double totalOrderQty, final String paymentchannel,
                                                       final String totalGrossProfit, final int totalUnsyncedOrders) {
        if(AppPreferences.getDisableDefaultPrinter(QBApp.getInstance()))
            return;

        try {
            TaskExecutor.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {
                    List<PrinterSettings> printList = PrinterDao.getPrinterList();
                    for(PrinterSettings printerSettings : printList){
                        if(printerSettings.getPrinterModel().equalsIgnoreCase("Sunmi")) {

                            if(printerSettings.getPrinterType().equalsIgnoreCase("RECEIPT")||
                                    printerSettings.getPrinterType().equalsIgnoreCase("BOTH")) {
                                ProductRepository.printProductSummaryThroughSunmi(activity, printerSettings, callback, woyouService, productSummaryList, fromDate, toDate,
                                        avgProductQty, avgTranasactionAmount, totalNcQty, totalNcAmount,
                                        totalOrderQty, paymentchannel, totalGrossProfit, totalUnsyncedOrders);
                            }
                            else if (StringUtils.isEmpty(printerSettings.getPrinterType())){
                                ProductRepository.printProductSummaryThroughSunmi(activity, printerSettings, callback, woyouService, productSummaryList, fromDate, toDate,
                                        avgProductQty, avgTranasactionAmount, totalNcQty, totalNcAmount,
                                        totalOrderQty, paymentchannel, totalGrossProfit, totalUnsyncedOrders);
                            }
                        }
                    }
                }
            });
        }catch (Exception e){
            ErrorHelper.LogD("Exception", e.getMessage());
        }

    }

    /**
     * Prints the summary on "PAX" entries whose type is RECEIPT, BOTH or empty. The helper call
     * does not follow this method's parameter order: totalOrderQty is passed ahead of totalNcQty
     * and totalNcAmount, so keep that order when editing either side.
     */
    public static void printSalesSummaryByPaxPrinter(final Activity activity,
                                                       final List<ProductSalesItem> productSummaryList,
                                                       final String fromDate,
                                                       final String toDate, final String avgProductQty,
                                                       final String avgTranasactionAmount, final String totalNcQty,
                                                       final String totalNcAmount, final String totalOrderQty, final String paymentchannel,
                                                       final String totalGrossProfit, final int totalUnsyncedOrders) {
        if(AppPreferences.getDisableDefaultPrinter(QBApp.getInstance()))
            return;

        try {
            TaskExecutor.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {
                    List<PrinterSettings> printList = PrinterDao.getPrinterList();
                    for(PrinterSettings printerSettings : printList){
                        if(printerSettings.getPrinterModel().equalsIgnoreCase("PAX")) {

                            if(printerSettings.getPrinterType().equalsIgnoreCase("RECEIPT")||
                                    printerSettings.getPrinterType().equalsIgnoreCase("BOTH")) {
                                PaxPrinterHelper.printProductSummaryByPaxPrinter(activity,productSummaryList, fromDate, toDate, avgProductQty, avgTranasactionAmount,
                                        totalOrderQty, totalNcQty, totalNcAmount, totalGrossProfit, totalUnsyncedOrders, printerSettings);
                            }
                            else if (StringUtils.isEmpty(printerSettings.getPrinterType())){
                                PaxPrinterHelper.printProductSummaryByPaxPrinter(activity,productSummaryList, fromDate, toDate, avgProductQty, avgTranasactionAmount,
                                        totalOrderQty, totalNcQty, totalNcAmount, totalGrossProfit, totalUnsyncedOrders, printerSettings);
                            }
                        }
                    }
                }
            });
        }catch (Exception e){
            ErrorHelper.LogD("Exception", e.getMessage());
        }

    }


    /**
     * Matches a model of "other" (any case) or one containing "iMin". There is no name test here,
     * unlike printByIminPrinter. RECEIPT, BOTH and empty types print through
     * IminPrintHelper.printProductSummaryThroughImin with the matched settings.
     */
    public static void printSalesSummaryByIminPrinter(final Activity activity, final IminPrintUtils iminPrintUtils,
                                                      final List<ProductSalesItem> productSummaryList,
                                                      final String fromDate, final String toDate,
                                                      final double totalQty, final String avgProductCount,
                                                      final String avgTranasactionAmount, final String totalNcQty,
                                                      final String totalNcAmount, final String paymentmode,
                                                      final String totalGrossProfit, final int totalUnsyncedOrders) {
        if(AppPreferences.getDisableDefaultPrinter(QBApp.getInstance()))
            return;

        try {
            TaskExecutor.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {
                    List<PrinterSettings> printList = PrinterDao.getPrinterList();
                    for(PrinterSettings printerSettings : printList){
                        if(printerSettings.getPrinterModel().equalsIgnoreCase("other") || printerSettings.getPrinterModel().contains("iMin")) {

                            if(printerSettings.getPrinterType().equalsIgnoreCase("RECEIPT")||
                                    printerSettings.getPrinterType().equalsIgnoreCase("BOTH")) {
                                IminPrintHelper.printProductSummaryThroughImin(activity, printerSettings, iminPrintUtils, productSummaryList, fromDate, toDate, totalQty,
                                        avgProductCount, avgTranasactionAmount, totalNcQty, totalNcAmount, paymentmode, totalGrossProfit, totalUnsyncedOrders);
                            }
                            else if (StringUtils.isEmpty(printerSettings.getPrinterType())) {
                                IminPrintHelper.printProductSummaryThroughImin(activity, printerSettings, iminPrintUtils, productSummaryList, fromDate, toDate, totalQty,
                                        avgProductCount, avgTranasactionAmount, totalNcQty, totalNcAmount, paymentmode, totalGrossProfit, totalUnsyncedOrders);
                            }
                        }
                    }
                }
            });
        }catch (Exception e){
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * "PineTree" entries of RECEIPT, BOTH or empty type get ReceiptPrinter2.printProductSummary
     * with the start and end dates. The parameters are not declared final but are never
     * reassigned, which lets the anonymous Runnable capture them.
     */
    public static void printSalesSummaryByImarkPrinter(Activity activity, List<ProductSalesItem> productSummaryList, String startDate, String endDate) {
        if (AppPreferences.getDisableDefaultPrinter(QBApp.getInstance())) {
            return;
        }
        try {
            TaskExecutor.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {

                    List<PrinterSettings> printerList = PrinterDao.getPrinterList();
                    for (PrinterSettings printer : printerList) {
                        if (printer.getPrinterModel().equalsIgnoreCase("PineTree")) {
                                if(printer.getPrinterType().equalsIgnoreCase("RECEIPT")||printer.getPrinterType().equalsIgnoreCase("BOTH")){
                                    ReceiptPrinter2.printProductSummary(activity, printer, productSummaryList,startDate,endDate);
                                } else if (StringUtils.isEmpty(printer.getPrinterType())) {
                                    ReceiptPrinter2.printProductSummary(activity, printer, productSummaryList,startDate,endDate);
                                }
                        }
                    }
                }
            });
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception",ex.getMessage());

        }
    }
    /**
     * Prints a stock transaction on every "Sunmi" entry, whatever its type. The BOTH branch and
     * the else branch make the same call, so KITCHEN and empty entries print it too.
     */
    public static void printtransationnBySunmiPrinter(Activity activity,ICallback callback,
                                                      IWoyouService woyouService,StockTransaction transaction) {
        if (AppPreferences.getDisableDefaultPrinter(QBApp.getInstance())) {
            return;
        }
        try {
            TaskExecutor.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {

                    List<PrinterSettings> printerList = PrinterDao.getPrinterList();
                    for (PrinterSettings printer : printerList) {
                        if (printer.getPrinterModel().equalsIgnoreCase("Sunmi")) {
                             if (printer.getPrinterType().equalsIgnoreCase("BOTH")) {

                                StockFormatter.printThroughSunmi(activity, printer,callback,
                                        woyouService, transaction);
                            } else {

                                StockFormatter.printThroughSunmi(activity, printer,callback,
                                        woyouService, transaction);
                            }
                        }
                    }
                }
            });
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception", ex.getMessage());
        }
    }
    /**
     * Same rule for "PAX" entries: every type, KITCHEN included, gets
     * PaxPrinterHelper.printStockOperationsPaxPrinter with the matched settings.
     */
    public static void printtransationnByPaxPrinter(Activity activity, StockTransaction transaction) {
        if (AppPreferences.getDisableDefaultPrinter(QBApp.getInstance())) {
            return;
        }
        try {
            TaskExecutor.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {

                    List<PrinterSettings> printerList = PrinterDao.getPrinterList();
                    for (PrinterSettings printer : printerList) {
                        if (printer.getPrinterModel().equalsIgnoreCase("PAX")) {
                            if (printer.getPrinterType().equalsIgnoreCase("BOTH")) {

                                PaxPrinterHelper.printStockOperationsPaxPrinter(activity, transaction, printer);
                            } else {

                                PaxPrinterHelper.printStockOperationsPaxPrinter(activity, transaction, printer);
                            }
                        }
                    }
                }
            });
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception", ex.getMessage());
        }
    }
    /**
     * Every "Sunmi" entry of any type gets the dump-and-damage list for the given date range from
     * ReceiptPrinter4.printDumpAndDamageThroughSunmi.
     */
    public static void printDumpAndDamageBySunmiPrinter(Activity activity,ICallback callback, IWoyouService woyouService,List<StockOutProduct> productSummaryList, String startDate, String endDate) {
        if (AppPreferences.getDisableDefaultPrinter(QBApp.getInstance())) {
            return;
        }
        try {
            TaskExecutor.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {

                    List<PrinterSettings> printerList = PrinterDao.getPrinterList();
                    for (PrinterSettings printer : printerList) {
                        if (printer.getPrinterModel().equalsIgnoreCase("Sunmi")) {
                             if(printer.getPrinterType().equalsIgnoreCase("BOTH")){

                                ReceiptPrinter4.printDumpAndDamageThroughSunmi(activity, printer,callback, woyouService, productSummaryList,startDate,endDate);

                            }else{
                                ReceiptPrinter4.printDumpAndDamageThroughSunmi(activity, printer,callback, woyouService, productSummaryList,startDate,endDate);
                            }
                        }
                    }
                }
            });
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception", ex.getMessage());

        }
    }

    /**
     * Prints a full order receipt on the woyouService passed in, without reading the
     * PrinterSettings list. A null service shows a toast and returns on the calling thread;
     * otherwise all printing runs on a TaskExecutor worker. Column widths depend on the device
     * model string. numReceiptPrints is raised in memory when the heading prints and is stored
     * only after the drawer and cut commands. A RemoteException from any service call stops the
     * rest of the receipt and is logged.
     */
    public static void printBySunmiPrinter(final ICallback callback, final IWoyouService woyouService, final Order order) {
        if (AppPreferences.getDisableDefaultPrinter(QBApp.getInstance())) {
            return;
        }
        try {
            if (woyouService == null) {
                CommonUtils.showToast(QBApp.getInstance(), QBApp.getInstance().getString(R.string.no_printer_msg));
                return;
            }

            TaskExecutor.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The layout below depends only on this manufacturer-and-model string,
                        // matched with contains.
                        String model = CommonUtils.getManufacturerAndModelName();
                        int sizePerLine;
                        int invoiceSize;
                        int headingSize;
                        int detailsFontSize;
                        int modifierTextSpacing;
                        int qtySpacing;
                        int priceSpacing;
                        int detailItemSpacing;
                        int paymentNameSpacing;
                        int paymentAmountSpacing;

                        // T1 and T1 mini devices use a wider paper layout
                        if (model.contains("T1-G") || model.contains("T1mini-G")) {
                            // Wide layout: rules of 48 dashes from getLineData(47), item rows of
                            // 20+1+8+1+12 = 42 characters and payment rows of 22+1+18 = 41.
                            priceSpacing = 12;
                            qtySpacing = 8;
                            modifierTextSpacing = 36;
                            detailsFontSize = 26;
                            headingSize = 40;
                            invoiceSize = 32;
                            sizePerLine = 47;
                            detailItemSpacing = 20;
                            paymentNameSpacing = 22;
                            paymentAmountSpacing = 18;
                        } else {
                            // Narrow layout, used for any other model: rules of 32 dashes, item
                            // rows of 16+1+4+1+12 = 34 characters and payment rows of 16+1+14 =
                            // 31. Item rows use a fixed %12s price column, so priceSpacing only
                            // changes the Item/Qty/Price heading.
                            priceSpacing = 8;
                            qtySpacing = 4;
                            modifierTextSpacing = 20;
                            detailsFontSize = 22;
                            headingSize = 32;
                            invoiceSize = 28;
                            sizePerLine = 31;
                            detailItemSpacing = 16;
                            paymentNameSpacing = 16;
                            paymentAmountSpacing = 14;
                        }

                        ChainReceiptSync.getChainInfo();
                        Receipt receipt = ChainReceiptSync.getReceiptInfo();

                        //Printing the receipt header and logo

                        woyouService.setAlignment(1, callback);

                        // The configured header text prints at detailsFontSize before the logo,
                        // with no wrapping by this method.
                        if(receipt!=null &&receipt.getHeader()!=null &&!StringUtils.isEmpty(receipt.getHeader())){
                            woyouService.printTextWithFont(receipt.getHeader() + "\n", "", detailsFontSize, callback);

                        }
                        woyouService.lineWrap(1, callback);
                        Bitmap logoBitmap = CommonUtils.getImageBitmap(QBApp.getInstance());
                        // From here on receipt is read without a null test, so this path needs a
                        // stored receipt configuration.
                        if(receipt.isShowImage()&&logoBitmap!=null)
                        {
                            // The logo is resized with CommonUtils.getResizedBitmap(…, 300), here
                            // and again for the bottom position. Here it prints only when
                            // showLogoInBottom is off.
                            Bitmap getResizedBitmap = CommonUtils.getResizedBitmap(logoBitmap, 300);

                            if (getResizedBitmap != null && !receipt.isShowLogoInBottom()) {
                                woyouService.printBitmap(getResizedBitmap, callback);
                                woyouService.lineWrap(1, callback);
                                woyouService.printOriginalText("\n\n", callback);
                            }
                        }

                            // The QR code and the barcode each print at the top or at the bottom,
                            // chosen by their own in-bottom flag, never in both places.
                            if(!StringUtils.isEmpty(receipt.getQrcode())) {
                                boolean isShowQrcodeInBottom = receipt.isShowQrcodeInBottom();
                                if (!isShowQrcodeInBottom) {
                                    woyouService.printQRCode(receipt.getQrcode(), 4, 1, callback);
                                    woyouService.lineWrap(1, callback);
                                }
                            }
                            if(!StringUtils.isEmpty(receipt.getBarcode())) {
                                boolean isShowbarcodeInBottom = receipt.isShowBarcodeInBottom();
                                if (!isShowbarcodeInBottom) {
                                    woyouService.printBarCode(receipt.getBarcode(), 8, 120, 2, 2, callback);
                                    woyouService.lineWrap(3, callback);
                                }
                            }
                        // getPrintingHeader(58) is used for the wide layout too, so store lines
                        // wrap at 31 columns on both layouts.
                        woyouService.printOriginalText(getPrintingHeader(58), callback);
                        woyouService.setAlignment(1, callback);
                        woyouService.lineWrap(1, callback);

                        // A first print shows the configured receipt heading; later prints put
                        // "DUPLICATE " in front of it. The count is raised right after this, so
                        // the value saved at the end is one more than on entry.
                        if (order.getNumReceiptPrints() < 1) {
                            woyouService.printTextWithFont(receipt.getReceiptHeading() + "\n", "", headingSize, callback);
                        } else {
                            woyouService.printTextWithFont("DUPLICATE " + receipt.getReceiptHeading() + "\n", "", headingSize, callback);
                        }
                        order.setNumReceiptPrints(order.getNumReceiptPrints() + 1);
                        woyouService.printTextWithFont("Invoice No.: " + order.getInvoiceNumber()+ "\n", "", invoiceSize, callback);

                        woyouService.setAlignment(0, callback);
                        woyouService.printText( getLineData(sizePerLine)+"\n", callback);
                        // The order header from ReceiptPrinter7.createHeader is built at this
                        // layout's sizePerLine and printed at the detail font size.
                        woyouService.printTextWithFont(ReceiptPrinter7.createHeader(receipt,order, sizePerLine), "", detailsFontSize, callback);
                        // Customer details appear only when the first customer has a non-empty
                        // phone. This test needs a non-null customer list and phone.
                        if (order.getCustomerList().size() > 0 && order.getCustomerList().get(0).getPhone().length()>0) {
                            woyouService.printTextWithFont(getLineData(sizePerLine)+"\n", "", detailsFontSize, callback);
                            woyouService.printTextWithFont(getCustomerDetails(order), "", detailsFontSize, callback);

                        }

                        woyouService.printText(getLineData(sizePerLine)+"\n", callback);

                        // Printing Payment Details
                        for (OrderPayment payment : order.getPaymentList()) {
                            String paymentName = CommonUtils.getPaymentName(payment.getPaymentType());
                            // Each payment prints its name and rounded amount on one row. On the
                            // narrow layout, for example, the name is padded to 16, then a space,
                            // then the amount right-aligned in 14. Payment types are matched
                            // ignoring case.
                            String spacedPaymentAmount = String.format("%-" + paymentNameSpacing + "s %" + paymentAmountSpacing + "s\n", paymentName, StringUtils.roundDouble(payment.getAmount(), CommonUtils.ROUNDING_NUMBER));
                            woyouService.printTextWithFont(spacedPaymentAmount, "", detailsFontSize, callback);
                            // Card payments add card number, card type and transaction ID rows,
                            // each only when that field is set. Wallet, cheque and voucher
                            // payments add one reference row each.
                            if (payment.getPaymentType().equalsIgnoreCase("PAYMENT_CARD")) {
                                if(!StringUtils.isEmpty(payment.getLastFourDigits())) {
                                    String cardNumber = String.format("%-" + paymentNameSpacing + "s %" + paymentAmountSpacing + "s\n", "Card No.", payment.getLastFourDigits());
                                    woyouService.printTextWithFont(cardNumber, "", detailsFontSize, callback);
                                }

                                if(!StringUtils.isEmpty(payment.getCardType())) {
                                    String cardType = String.format("%-" + paymentNameSpacing + "s %" + paymentAmountSpacing + "s\n", "Card Type", payment.getCardType());
                                    woyouService.printTextWithFont(cardType, "", detailsFontSize, callback);
                                }
                                if(!StringUtils.isEmpty(payment.getTransactionID())) {
                                    String transactionID = String.format("%-" + paymentNameSpacing + "s %" + paymentAmountSpacing + "s\n", "Transaction ID", payment.getTransactionID());
                                    woyouService.printTextWithFont(transactionID, "", detailsFontSize, callback);
                                }

                            }
                            else if (payment.getPaymentType().equalsIgnoreCase("PAYMENT_WALLET")) {
                                if(!StringUtils.isEmpty(payment.getCardType())) {
                                    String cardType = String.format("%-" + paymentNameSpacing + "s %" + paymentAmountSpacing + "s\n", "Wallet ", payment.getCardType());
                                    woyouService.printTextWithFont(cardType, "", detailsFontSize, callback);
                                }

                            } else if (payment.getPaymentType().equalsIgnoreCase("PAYMENT_CHEQUE")) {
                                if(!StringUtils.isEmpty(payment.getTransactionID())) {
                                    String transactionID = String.format("%-" + paymentNameSpacing + "s %" + paymentAmountSpacing + "s\n", "Cheque No. ", payment.getTransactionID());
                                    woyouService.printTextWithFont(transactionID, "", detailsFontSize, callback);
                                }

                            } else if (payment.getPaymentType().equalsIgnoreCase("PAYMENT_VOUCHER")) {
                                if(!StringUtils.isEmpty(payment.getTransactionID())) {
                                    String transactionID = String.format("%-" + paymentNameSpacing + "s %" + paymentAmountSpacing + "s\n", "Voucher Code ", payment.getTransactionID());
                                    woyouService.printTextWithFont(transactionID, "", detailsFontSize, callback);
                                }

                            }
                        }
                        woyouService.printText(getLineData(sizePerLine)+"\n", callback);
                        woyouService.lineWrap(1, callback);



                        // Printing product details
                        double totalAmount = 0;
                        // The heading uses qtySpacing and priceSpacing, while item rows below use
                        // qtySpacing and a fixed 12-wide price column.
                        String itemName = String.format("%-" + detailItemSpacing + "s %" + qtySpacing + "s %" + priceSpacing + "s\n", "Item", "Qty", "Price");
                        woyouService.printTextWithFont(itemName, "", detailsFontSize, callback);
                        woyouService.printText( getLineData(sizePerLine)+"\n", callback);

                        // The shared maps are emptied before the loop so the totals section shows
                        // only this order's discounts, taxes and charges.
                        mCartAdditionalChargeAmount.clear();
                        mCartTaxAmountOpenBill.clear();
                        mCartTaxAmount.clear();
                        mCartDiscountList.clear();
                        for (OrderItem orderItem : order.getProductsList()) {
                            String orderItemString = "";
                            String productName = orderItem.getProductName();
                            // The variant name fills the size row here, where printTextByEpson
                            // uses getSizeName.
                            String sizeName = orderItem.getVariantName();

                            // totalAmount adds each line's base price times quantity, rounded per
                            // line, and is the subtotal shown for bills that are not open.
                            // Example: lines of 3 x 10.5 and 1 x 4 give 31.5 + 4 = 35.5.
                            totalAmount = totalAmount + StringUtils.roundDouble(orderItem.getProductBasePrice() * orderItem.getQuantityOrdered(), CommonUtils.ROUNDING_NUMBER);

                            if (productName.length() > detailItemSpacing) {
                                List<String> lines = ReceiptPrinter7.splitEqually(productName, detailItemSpacing);
                                for (int i = 0; i < lines.size(); i++) {
                                    String productNamePrintString;
                                    if (i == 0) {
                                        // Only the first row of a split name carries the quantity,
                                        // formatted by ReceiptPrinter7.removeLastFromDouble, and
                                        // the rounded price times quantity.
                                        productNamePrintString = String.format("%-" + detailItemSpacing + "s %" + qtySpacing + "s %12s\n", lines.get(i), ReceiptPrinter7.removeLastFromDouble(orderItem.getQuantityOrdered()), StringUtils.roundDouble(orderItem.getProductBasePrice() * orderItem.getQuantityOrdered(), CommonUtils.ROUNDING_NUMBER));
                                    } else {
                                        productNamePrintString = String.format("%-" + detailItemSpacing + "s %" + qtySpacing + "s %12s\n", lines.get(i), "", "");
                                    }
                                    orderItemString += productNamePrintString;
                                }
                            } else {
                                orderItemString += String.format("%-" + detailItemSpacing + "s %" + qtySpacing + "s %12s\n", productName, ReceiptPrinter7.removeLastFromDouble(orderItem.getQuantityOrdered()), StringUtils.roundDouble(orderItem.getProductBasePrice() * orderItem.getQuantityOrdered(), CommonUtils.ROUNDING_NUMBER));
                            }

                            String variantName = "";
                            if (!StringUtils.isEmpty(sizeName)) {
                                // Variant names longer than detailItemSpacing are split with no
                                // label; shorter ones get "Size: ", as in printTextByEpson.
                                if (sizeName.length() > detailItemSpacing) {
                                    List<String> sizeLines = ReceiptPrinter7.splitEqually(sizeName, detailItemSpacing);
                                    for (int j = 0; j < sizeLines.size(); j++) {
                                        String size = String.format("%-" + detailItemSpacing + "s %" + qtySpacing + "s %12s\n", sizeLines.get(j), "", "");
                                        variantName += size;
                                    }
                                } else {
                                    variantName = String.format("%-" + detailItemSpacing + "s %" + qtySpacing + "s %12s\n", "Size: " + sizeName, "", "");
                                }
                            }

                            // An HSN/SAC row is added only when the item has that code.
                            String hsnOrsac = !StringUtils.isEmpty(orderItem.getHSNOrSACCode())
                                    ? String.format("%-" + detailItemSpacing + "s %" + qtySpacing + "s %12s\n", "HSN/SAC Code: " + orderItem.getHSNOrSACCode(), "", "")
                                    : "";

                            // Modifier text is wrapped at modifierTextSpacing: 36 on the wide
                            // layout, 20 on the narrow one.
                            String modifiers = com.ixvefen.application.mpos.utils.ReceiptPrinter.getModifiers(orderItem, modifierTextSpacing);

                            // Each item's rows go out in one call, and only then are its amounts
                            // added to the shared maps.
                            woyouService.printTextWithFont(orderItemString + variantName + hsnOrsac + modifiers, "", detailsFontSize, callback);
                            ReceiptPrinter7.createAdditionalAndTaxChargeMap(orderItem);
                        }
                        woyouService.printText( getLineData(sizePerLine)+"\n", callback);

                        // Alignment code 2 stays in force for the totals, up to the rule after the
                        // payable amount.
                        woyouService.setAlignment(2, callback);
                        // An open bill takes its subtotal from netBill and its tax entries from
                        // ReceiptPrinter7.createTaxMapForOpenBill(order.getOpenBill()). Other
                        // bills use totalAmount from the loop.
                        if(order.isOpenBill()) {
                            ReceiptPrinter7.createTaxMapForOpenBill(order.getOpenBill());
                            String subAmount = order.getProductsList().size() + " Items: " + StringUtils.roundDouble(order.getNetBill(), CommonUtils.ROUNDING_NUMBER) + "\n";
                            woyouService.printTextWithFont(subAmount, "", detailsFontSize, callback);

                        }
                        else {
                            String subAmount = order.getProductsList().size() + " Items: " + StringUtils.roundDouble(totalAmount, CommonUtils.ROUNDING_NUMBER) + "\n";
                            woyouService.printTextWithFont(subAmount, "", detailsFontSize, callback);

                        }
                        // Bills that are not open print discounts, taxes and additional charges,
                        // in that order. Open bills print only the open-bill taxes.
                        if(!order.isOpenBill()) {
                            ReceiptPrinter7.printDiscountWithSunmi(callback, woyouService);
                            ReceiptPrinter7.printTaxesWithSunmi(callback, woyouService);
                            ReceiptPrinter7.printAdditionalChargesSunmi(callback, woyouService);
                        }
                        else{
                            ReceiptPrinter7.printTaxesWithSunmiOpenBill(callback, woyouService);
                        }

                        // Rounding and the gross bill are joined as raw doubles. The payable
                        // amount uses headingSize so it stands out from the detail rows.
                        String roundBill = "Rounding: " + order.getRounding() + "\n";
                        woyouService.printTextWithFont(roundBill, "", detailsFontSize, callback);
                        String payableAmount = "Payable Amount: " + order.getGrossBill() + "\n";
                        woyouService.printTextWithFont(payableAmount, "", headingSize, callback);
                        woyouService.lineWrap(1, callback);
                        String change = "";
                        // The change line prints only for a status of "ORST_DELIVERED" (any case),
                        // rounded with CommonUtils.ROUNDING_NUMBER.
                        if(order.getStatus().equalsIgnoreCase("ORST_DELIVERED")) {

                            change = "Change Amount: " + StringUtils.roundDouble(order.getChangeAmount(), CommonUtils.ROUNDING_NUMBER) + "\n";
                            woyouService.printOriginalText(change, callback);
                        }

                        woyouService.printText( getLineData(sizePerLine)+"\n", callback);
                        woyouService.setAlignment(1, callback);
                        // The bottom logo needs a loaded bitmap, a successful resize, showImage
                        // and showLogoInBottom all at once.
                        if(logoBitmap!=null) {
                            Bitmap getResizedBitmap = CommonUtils.getResizedBitmap(logoBitmap, 300);

                            if (getResizedBitmap != null && receipt.isShowImage()) {
                                boolean isShowImageInBottom = receipt.isShowLogoInBottom();
                                if (isShowImageInBottom) {
                                    woyouService.printBitmap(getResizedBitmap, callback);
                                    woyouService.lineWrap(1, callback);
                                    woyouService.printOriginalText("\n\n", callback);
                                }
                            }
                        }
                            if(!StringUtils.isEmpty(receipt.getQrcode())) {
                                boolean isShowQrcodeInBottom = receipt.isShowQrcodeInBottom();
                                if (isShowQrcodeInBottom) {
                                    woyouService.printQRCode(receipt.getQrcode(), 4, 1, callback);
                                    woyouService.lineWrap(1, callback);
                                }
                            }
                            if(!StringUtils.isEmpty(receipt.getBarcode())){
                                boolean isShowbarcodeInBottom = receipt.isShowBarcodeInBottom();
                                if(isShowbarcodeInBottom){
                                    woyouService.printBarCode(receipt.getBarcode(), 8, 120, 2, 2, callback);
                                    woyouService.lineWrap(2, callback);

                                }
                            }
                        // A non-empty footer prints at invoiceSize followed by a rule. Otherwise a
                        // fixed thank-you line prints, with no rule.
                        if(!StringUtils.isEmpty(ReceiptPrinter7.getFooter())) {
                            woyouService.setAlignment(1, callback);
                            woyouService.printTextWithFont(ReceiptPrinter7.getFooter() + "\n", "", invoiceSize, callback);
                            woyouService.printText( getLineData(sizePerLine)+"\n", callback);
                        }else{
                            woyouService.setAlignment(1, callback);
                            woyouService.printTextWithFont("Thank you for visiting! \n", "", invoiceSize, callback);
                        }
                        // After four line feeds the drawer is opened and the paper cut. Only then
                        // is the new count written through OrderRepository, so a RemoteException
                        // earlier leaves the stored count as it was.
                        woyouService.lineWrap(4, callback);
                        woyouService.openDrawer(callback);
                        woyouService.cutPaper(callback);
                        OrderRepository.updateNumReceiptPrints(order.getOrderID(),order.getNumReceiptPrints());

                    } catch (RemoteException ex) {
                        ErrorHelper.LogD("Exception",ex.getMessage());

                    }

                }
            });
        } catch (Exception ex) {

        }
    }


    /**
     * Returns sizePerLine + 1 dashes and a newline, because the loop runs from 0 to sizePerLine
     * inclusive: getLineData(31) is 32 dashes. A size of 0 gives one dash, and a negative size
     * gives just "\n". Callers that add their own "\n", as the woyouService receipt does, get an
     * empty line after the rule.
     */
    public static String getLineData(int sizePerLine) {
        String lineData="";
        for (int i=0;i<=sizePerLine;i++){
            lineData=lineData+"-";
        }
        return lineData+"\n";
    }

    /**
     * Chooses the heading line for an order and marks the order as bill-printed before any branch,
     * even for a temporary bill. It reads numReceiptPrints but does not change it. Without an
     * invoice number the heading is "TEMP BILL". The result ends in a newline.
     */
    public static String getReceiptHeading(Order order, Receipt receipt) {
        String heading;

        // receipt is read here before any null test, so a null receipt throws. An empty heading
        // becomes "Invoice".
        String receiptHeading = receipt.getReceiptHeading();
        if (StringUtils.isEmpty(receiptHeading))
            receiptHeading = "Invoice";

        order.setBillPrinted(true);

        if (!StringUtils.isEmpty(order.getInvoiceNumber())) {
            if (receipt != null && !StringUtils.isEmpty(receiptHeading)) {
                if (order.getNumReceiptPrints() < 1) {
                    heading = receiptHeading;
                } else {
                    // Later prints: with heading "Invoice" and a count of 2, isImark() gives
                    // "Invoice|Copy(2) of Original". Otherwise the result is
                    // "Duplicate(2)Invoice", with no space before the heading.
                    if (StringUtils.isImark())
                        heading = receiptHeading + "|Copy(" + order.getNumReceiptPrints() + ") of Original";
                    else
                        heading = "Duplicate(" + order.getNumReceiptPrints() + ")" + receiptHeading;
                }
            } else if (order.getNumReceiptPrints() < 1) {
                heading = "Invoice";
            } else {
                if (StringUtils.isImark())
                    heading = "Invoice|Copy(" + order.getNumReceiptPrints() + ") of Original";
                else
                    heading = "Duplicate(" + order.getNumReceiptPrints() + ") Invoice";
            }

            // For isImark() with a "VAT" registration type, the earlier choice is replaced and the
            // copy number is one lower. A count of 0 gives "Tax Invoice", 1 gives the receipt
            // heading, and 3 gives "Invoice|Copy(2) of Original".
            if (StringUtils.isImark() && AppPreferences.getIRDRegistrationType().equalsIgnoreCase("VAT")) {
                if (order.getNumReceiptPrints() < 1)
                    heading = "Tax Invoice";
                else if (order.getNumReceiptPrints() == 1) {
                    if (!StringUtils.isEmpty(receiptHeading))
                        heading = receiptHeading;
                    else
                        heading = "Invoice";
                } else {
                    heading = "Invoice|Copy(" + (order.getNumReceiptPrints() - 1) + ") of Original";
                }
            }


        } else {
            // With no invoice number, neither the print count nor the VAT rule applies.
            heading = "TEMP BILL";
        }
        heading = heading + "\n";
        return heading;
    }

    /**
     * Returns the invoice, queue, fixed-price and table or order-type lines, each ending in "\n",
     * or "" when none apply. The invoice number is left out when isImark() is true or the receipt
     * hides it.
     */
    public static String printInvoiceDetail(Order order, Receipt receipt, Chain chain) {
        String invoiceDetail = "";

        if (!StringUtils.isImark()) {
            if (!StringUtils.isEmpty(order.getInvoiceNumber()) && !receipt.isHideInvoiceNoOnBill())
                invoiceDetail += "Invoice No." + order.getInvoiceNumber() + "\n";

        }
        // Queue numbers print only when StringUtils.parseInt gives a value above 0, so "0" and ""
        // are skipped.
        if (!StringUtils.isEmpty(order.getQueueNumber()) && StringUtils.parseInt(order.getQueueNumber()) > 0)
            invoiceDetail += "Queue No.: " + order.getQueueNumber() + "\n";

        if (order.isOpenBill())
            invoiceDetail += "Fixed Price Sale" + "\n";

        // For fine-dine chains, a "Dine In" order (any case) shows "Table:" with its table name,
        // and any other order type prints the type itself.
        if (CommonUtils.isIndustryFineDine(chain)) {
            if (order.getOrderType().equalsIgnoreCase("Dine In")) {
                invoiceDetail += "Table: " + order.getTableName() + "\n";
            }else {
                invoiceDetail += order.getOrderType() + "\n";
            }
        }

        return invoiceDetail;
    }

    /**
     * Sends a KOT to every "Sunmi" entry of type KITCHEN or BOTH, read from PrinterDao on the
     * worker thread. There is no disable-default-printer check here, so this prints even when that
     * preference is set. RECEIPT and empty entries are skipped.
     */
    public static void printKotOnly(Activity activity, ICallback mCallback, IWoyouService
            woyouService, Order order) {
        try {
            TaskExecutor.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {
                    List<PrinterSettings> printerSettings = PrinterDao.getPrinterList();
                    for (PrinterSettings settings : printerSettings) {
                        if (settings.getPrinterModel().equalsIgnoreCase("Sunmi")) {
                            if (settings.getPrinterType().equalsIgnoreCase("KITCHEN") || settings.getPrinterType().equalsIgnoreCase("BOTH")) {
                                PrinterHelper.printBySunmiPrinter(activity, mCallback, woyouService, order, settings);

                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Uses the list passed in and sends a KOT to each "PAX" KITCHEN or BOTH entry. It waits two
     * seconds after each one, so consecutive printers are served at least two seconds apart.
     */
    public static void printKotOnlyByPaxprinter(Activity activity, Order order, List<PrinterSettings> printerSettings) {
        try {
            TaskExecutor.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {
                    for (PrinterSettings settings : printerSettings) {
                        if (settings.getPrinterModel().equalsIgnoreCase("PAX")) {
                            if (settings.getPrinterType().equalsIgnoreCase("KITCHEN") || settings.getPrinterType().equalsIgnoreCase("BOTH")) {

                                PaxPrinterHelper.printKotPaxPrinter(activity, order, settings);

                                try {
                                    Thread.sleep(2000);
                                } catch (Exception e) {
                                    ErrorHelper.LogD("Exception", e.getMessage());
                                }
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Matches a name or model equal to "iMin" (any case). A model that only contains "iMin", which
     * printByIminPrinter accepts, is not matched here unless the name is exactly "iMin".
     */
    public static void printKotOnlyImin(Activity activity, final IminPrintUtils mIminPrintUtils, Order order) {
        try {

            TaskExecutor.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {
                    List<PrinterSettings> printerSettings = PrinterDao.getPrinterList();
                    for (PrinterSettings settings : printerSettings) {
                        if (settings.getPrinterName().equalsIgnoreCase("iMin") || settings.getPrinterModel().equalsIgnoreCase("iMin")) {
                            if (settings.getPrinterType().equalsIgnoreCase("KITCHEN") || settings.getPrinterType().equalsIgnoreCase("BOTH")) {
                                IminPrintHelper.printKotFromImin(activity, mIminPrintUtils, order, settings);

                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * PrinterHelper.watchData gets only activity and order, so it runs once per matching
     * "PineTree" KITCHEN or BOTH entry with no per-printer settings.
     */
    public static void printKotOnlyWatchData(Activity activity, Order order) {
        try {

            TaskExecutor.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {
                    List<PrinterSettings> printerSettings = PrinterDao.getPrinterList();
                    for (PrinterSettings settings : printerSettings) {
                        if (settings.getPrinterModel().equalsIgnoreCase("PineTree")) {
                            if (settings.getPrinterType().equalsIgnoreCase("BOTH") || settings.getPrinterType().equalsIgnoreCase("KITCHEN"))
                                PrinterHelper.watchData(activity, order);
                        }
                    }
                }
            });
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }

    }

    /**
     * Proforma KOTs go to PrinterHelper2.printBySunmiPrinter, which receives only the entry's
     * print size, not the whole settings object.
     */
    public static void printProformaKotOnly(Activity activity, ICallback mCallback, IWoyouService
            woyouService, ProformaInvoice order) {
        try {
            TaskExecutor.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {
                    List<PrinterSettings> printerSettings = PrinterDao.getPrinterList();
                    for (PrinterSettings settings : printerSettings) {
                        if (settings.getPrinterModel().equalsIgnoreCase("Sunmi")) {
                            if (settings.getPrinterType().equalsIgnoreCase("KITCHEN") || settings.getPrinterType().equalsIgnoreCase("BOTH")) {
                                PrinterHelper2.printBySunmiPrinter(activity, mCallback, woyouService, order, settings.getPrintSize());

                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Proforma KOT for "PAX" KITCHEN or BOTH entries. There is no pause between printers here,
     * unlike printKotOnlyByPaxprinter.
     */
    public static void printProformaKotOnlyByPax(Activity activity, ProformaInvoice order) {
        try {
            TaskExecutor.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {
                    List<PrinterSettings> printerSettings = PrinterDao.getPrinterList();
                    for (PrinterSettings settings : printerSettings) {
                        if (settings.getPrinterModel().equalsIgnoreCase("PAX")) {
                            if (settings.getPrinterType().equalsIgnoreCase("KITCHEN") || settings.getPrinterType().equalsIgnoreCase("BOTH")) {

                                PaxPrinterHelper.printKotPaxPrinterProforma(activity, order, settings);
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Only the printer name is tested here, while printKotOnlyImin also accepts a model of "iMin".
     */
    public static void printProformaKotOnlyImin(Activity activity, final IminPrintUtils mIminPrintUtils, ProformaInvoice order) {
        try {
            TaskExecutor.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {
                    List<PrinterSettings> printerSettings = PrinterDao.getPrinterList();
                    for (PrinterSettings settings : printerSettings) {
                        if (settings.getPrinterName().equalsIgnoreCase("iMin")) {
                            if (settings.getPrinterType().equalsIgnoreCase("KITCHEN") || settings.getPrinterType().equalsIgnoreCase("BOTH")) {
                                IminPrintHelper.printproformaKotFromImin(activity, mIminPrintUtils, order, settings);
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Concatenates selected store and chain fields, each passed through StringUtils.center with
     * width 28; no separator is added between them here. receipt, chain and store are read without
     * null tests. Compared with getPrintingHeader, it has no shop code, FSSAI or PAN lines and
     * prints the phone without a label. It also takes CIN only from the store and uses the store's
     * GST number, else the chain's, whatever the country.
     */
    public static String getPrintingHeaderWithoutNewLine() {
        String stringBuilder = "";
        Store store = StoreDbUtils.getStoreInfo();
        Chain chain = ChainReceiptSync.getChainInfo();
        Receipt receipt = ChainReceiptSync.getReceiptInfo();

        if (receipt.isShowCompanyName()) {
            if (!com.ixvefen.application.mpos.error.StringUtils.isEmpty(chain.getCompanyName())) {
                stringBuilder += com.ixvefen.application.mpos.error.StringUtils.center(chain.getCompanyName(), 28);
            }
        }
        if (receipt.isShowBrandName()) {
            if (!com.ixvefen.application.mpos.error.StringUtils.isEmpty(chain.getBrandName())) {
                stringBuilder += com.ixvefen.application.mpos.error.StringUtils.center(chain.getBrandName(), 28);
            }
        }
        if (receipt.isShowStoreName()) {
            if (!com.ixvefen.application.mpos.error.StringUtils.isEmpty(store.getStoreName())) {
                stringBuilder += com.ixvefen.application.mpos.error.StringUtils.center(store.getStoreName(), 28);
            }
        }
        if (receipt.isShowCompanyAddress()) {
            if (!com.ixvefen.application.mpos.error.StringUtils.isEmpty(chain.getRegAddLine1())) {
                stringBuilder += com.ixvefen.application.mpos.error.StringUtils.center(chain.getRegAddLine1(), 28);
            }
            if (!com.ixvefen.application.mpos.error.StringUtils.isEmpty(chain.getRegAddLine2())) {
                stringBuilder += com.ixvefen.application.mpos.error.StringUtils.center(chain.getRegAddLine2(), 28);
            }
        }
        if (receipt.isShowStoreAddress()) {
            if (!com.ixvefen.application.mpos.error.StringUtils.isEmpty(store.getOutletAddLine1())) {
                stringBuilder += com.ixvefen.application.mpos.error.StringUtils.center(store.getOutletAddLine1(), 28);
            }
            if (!com.ixvefen.application.mpos.error.StringUtils.isEmpty(store.getOutletAddLine2())) {
                stringBuilder += com.ixvefen.application.mpos.error.StringUtils.center(store.getOutletAddLine2(), 28);
            }
            if (!com.ixvefen.application.mpos.error.StringUtils.isEmpty(store.getOutletAddCity())) {
                stringBuilder += com.ixvefen.application.mpos.error.StringUtils.center(store.getOutletAddCity(), 28);
            }
            if (!com.ixvefen.application.mpos.error.StringUtils.isEmpty(store.getOutletAddState())) {
                stringBuilder += com.ixvefen.application.mpos.error.StringUtils.center(store.getOutletAddState(), 28);
            }
            // As in getPrintingHeader, a pincode of "0" is treated as missing.
            if (!com.ixvefen.application.mpos.error.StringUtils.isEmpty(store.getOutletAddPincode()) && !store.getOutletAddPincode().equalsIgnoreCase("0")) {
                stringBuilder += com.ixvefen.application.mpos.error.StringUtils.center("Pincode: " + store.getOutletAddPincode(), 28);
            }
        }
        if (receipt.isShowContactInfo()) {
            if (!com.ixvefen.application.mpos.error.StringUtils.isEmpty(store.getOutletPhone())) {
                stringBuilder += com.ixvefen.application.mpos.error.StringUtils.center(store.getOutletPhone(), 28);
            }
            if (!com.ixvefen.application.mpos.error.StringUtils.isEmpty(store.getOutletEmail())) {
                stringBuilder += com.ixvefen.application.mpos.error.StringUtils.center(store.getOutletEmail(), 28);
            }
        }
        // TIN comes from the store and falls back to the chain only when the store's is empty, and
        // only while isShowTinNumber is on.
        if (receipt.isShowTinNumber()) {
            if (!com.ixvefen.application.mpos.error.StringUtils.isEmpty(store.getTinNumber())) {
                stringBuilder += com.ixvefen.application.mpos.error.StringUtils.center("TIN : " + store.getTinNumber(), 28);
            } else if (!com.ixvefen.application.mpos.error.StringUtils.isEmpty(chain.getTinNumber())) {
                stringBuilder += com.ixvefen.application.mpos.error.StringUtils.center("TIN : " + chain.getTinNumber(), 28);
            }
        }
        if (receipt.isShowCinNumber()) {
            if (!com.ixvefen.application.mpos.error.StringUtils.isEmpty(store.getCinNumber())) {
                stringBuilder += com.ixvefen.application.mpos.error.StringUtils.center("CIN : " + store.getCinNumber(), 28);
            }
        }
        if (receipt.isShowGstNo()) {
            if (!com.ixvefen.application.mpos.error.StringUtils.isEmpty(store.getGstNumber())) {
                stringBuilder += com.ixvefen.application.mpos.error.StringUtils.center("GST Number : " + store.getGstNumber(), 28);
            } else if (!com.ixvefen.application.mpos.error.StringUtils.isEmpty(chain.getGstNumber())) {
                stringBuilder += com.ixvefen.application.mpos.error.StringUtils.center("GST Number : " + chain.getGstNumber(), 28);
            }
        }
        return stringBuilder;
    }

    /**
     * Matches entries whose model contains "HP" or "Other" (case-sensitive). KITCHEN prints a KOT
     * only with printKotStatus. BOTH prints the KOT when the flag is set, pauses one second, then
     * prints the receipt. Every other type, including RECEIPT, empty or unknown values, prints the
     * receipt.
     */
    public static void printByHpPrinter(final Activity activity, final d_2 posPrinter, final Order order, final boolean printKotStatus) {
        if(AppPreferences.getDisableDefaultPrinter(QBApp.getInstance()))
            return;
        try {
            TaskExecutor.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {
                    List<PrinterSettings> printerSettingses = PrinterDao.getPrinterList();
                    for (PrinterSettings settings : printerSettingses) {
                        if (settings.getPrinterModel().contains("HP") || settings.getPrinterModel().contains("Other")) {
                            if (settings.getPrinterType().equalsIgnoreCase("KITCHEN")) {
                                try {
                                    // Each helper call has its own try, so a failure on one entry
                                    // is logged and the loop moves on to the next entry.
                                    if (printKotStatus)
                                        ReceiptPrinter.printKotThroughHpPrinter(activity, posPrinter, order, settings);

                                } catch (Exception e) {
                                    ErrorHelper.LogD("Exception", e.getMessage());
                                }
                            } else if (settings.getPrinterType().equalsIgnoreCase("BOTH")) {
                                if (printKotStatus) {
                                    try {
                                        ReceiptPrinter.printKotThroughHpPrinter(activity, posPrinter, order, settings);

                                    } catch (Exception e) {
                                        ErrorHelper.LogD("Exception", e.getMessage());
                                    }
                                }
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    ErrorHelper.LogD("Exception", e.getMessage());
                                }
                                try {
                                    ReceiptPrinter.printThroughHpPrinter(activity, posPrinter, order);
                                } catch (Exception e) {
                                    ErrorHelper.LogD("Exception", e.getMessage());
                                }
                            } else {
                                try {
                                    ReceiptPrinter.printThroughHpPrinter(activity, posPrinter, order);
                                } catch (Exception e) {
                                    ErrorHelper.LogD("Exception", e.getMessage());
                                }
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }

    }

    /**
     * Matches entries whose model or name contains "DX8000". KITCHEN prints a KOT only with
     * printKotStatus; BOTH prints the KOT when the flag is set, pauses one second, then prints the
     * receipt; RECEIPT prints the receipt. Receipt calls catch only RemoteException, while KOT
     * calls catch any Exception. An unknown non-empty type prints nothing.
     */
    public static void printByIngenico(final Activity activity, final UPrinter ingenicoPrinter, final Order order, final boolean printKotStatus) {
        if(AppPreferences.getDisableDefaultPrinter(QBApp.getInstance()))
            return;
        try {
            TaskExecutor.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {
                    List<PrinterSettings> printerSettingses = PrinterDao.getPrinterList();
                    for (PrinterSettings settings : printerSettingses) {
                        if (settings.getPrinterModel().contains("DX8000") || settings.getPrinterName().contains("DX8000")) {
                            if (settings.getPrinterType().equalsIgnoreCase("KITCHEN")) {
                                try {
                                    if (printKotStatus)
                                        IngenicoReceiptPrinter.printKotFromIngenico(activity, ingenicoPrinter, order, settings);

                                } catch (Exception e) {
                                    ErrorHelper.LogD("Exception", e.getMessage());
                                }
                            } else if (settings.getPrinterType().equalsIgnoreCase("BOTH")) {
                                if (printKotStatus) {
                                    try {
                                        IngenicoReceiptPrinter.printKotFromIngenico(activity, ingenicoPrinter, order, settings);

                                    } catch (Exception e) {
                                        ErrorHelper.LogD("Exception", e.getMessage());
                                    }
                                }
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    ErrorHelper.LogD("Exception", e.getMessage());
                                }
                                try {
                                    IngenicoReceiptPrinter.printThroughIngenico(activity, ingenicoPrinter, order);
                                } catch (RemoteException e) {
                                    ErrorHelper.LogD("Exception", e.getMessage());
                                }
                            } else if (settings.getPrinterType().equalsIgnoreCase("RECEIPT")) {
                                try {
                                    IngenicoReceiptPrinter.printThroughIngenico(activity, ingenicoPrinter, order);
                                } catch (RemoteException e) {
                                    ErrorHelper.LogD("Exception", e.getMessage());
                                }
                            } else if (StringUtils.isEmpty(settings.getPrinterType())) {
                                // no printer type set: print the KOT
                                try {
                                    // printKotStatus is not checked in this branch, so an entry
                                    // with no type prints a KOT even when the caller passed false.
                                    IngenicoReceiptPrinter.printKotFromIngenico(activity, ingenicoPrinter, order, settings);

                                } catch (Exception e) {
                                    ErrorHelper.LogD("Exception", e.getMessage());
                                }
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Sends a KOT to entries whose model or name equals "DX8000" (any case) with type KITCHEN or
     * BOTH. These are exact matches, unlike the contains test in printByIngenico.
     */
    public static void printKotOnlyByInGenico(final Activity activity, final UPrinter inGenicoPrinter, final Order order) {
        try {

            TaskExecutor.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {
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

    /**
     * Matches only a name of "DX8000" for proforma KOTs; the model is not tested.
     */
    public static void printProformaKotOnlyByInGenico(final Activity activity, final UPrinter inGenicoPrinter, final ProformaInvoice order) {
        try {

            TaskExecutor.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {
                    for (PrinterSettings printer : PrinterDao.getPrinterList()) {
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

    /**
     * Entries named "NewLand" (any case) of type KITCHEN or BOTH get KotPrinter.printKotProforma
     * with their settings.
     */
    public static void printProformaKotOnlyByNewLand(final Activity activity, final ProformaInvoice order) {
        try {

            TaskExecutor.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {
                    for (PrinterSettings printer : PrinterDao.getPrinterList()) {
                        if ((printer.getPrinterName().equalsIgnoreCase("NewLand")) && (printer.getPrinterType().equalsIgnoreCase("KITCHEN") || printer.getPrinterType().equalsIgnoreCase("BOTH"))) {

                            KotPrinter.printKotProforma(activity, order,printer);
                        }
                    }
                }
            });
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }


    /**
     * Matches "HP" in the model or the name (case-sensitive contains). printByHpPrinter tests only
     * the model, but also accepts "Other".
     */
    public static void printKotOnlyByHpPrinter(final Activity activity, final d_2 posPrinter, final Order order) {
        try {

            TaskExecutor.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {
                    for (PrinterSettings printer : PrinterDao.getPrinterList()) {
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


    /**
     * Uses the same model test as printThroughVerifonePrinter, limited to KITCHEN and BOTH
     * entries, with no disable-default-printer check.
     */
    public static void printKotOnlyByVerifone(final Activity activity, final IPrinter iPrinter, final Order order) {
        try {

            TaskExecutor.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {
                    for (PrinterSettings printer : PrinterDao.getPrinterList()) {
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


    /**
     * Entries whose model neither contains "X990" nor equals "Other" are skipped with continue.
     * The rest print the summary when their type is RECEIPT, BOTH or empty, with the matched
     * settings passed along.
     */
    public static void printProductSalesSummaryThroughVerifone(final Activity activity, final IPrinter iPrinter, final List<ProductSalesItem> productSummaryList, final String fromDate, final String toDate, final String avgProductQty, final String totalTransactionAmount,
                                                               final String totalNcQty, final String totalNcSales, final double totalRegularOrderQty, final String totalGrossProfit, final int unsyncedOrders) {

        if (AppPreferences.getDisableDefaultPrinter(QBApp.getInstance())) {
            return;
        }

        try {

            TaskExecutor.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {
                    for (PrinterSettings printer : PrinterDao.getPrinterList()) {

                        if (!printer.getPrinterModel().contains("X990") && !(printer.getPrinterModel().equalsIgnoreCase("Other"))) {
                            continue;
                        }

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

    /**
     * Models must equal "DX8000" or "other" (any case) and the name is not tested, unlike
     * printByIngenico. RECEIPT, BOTH and empty types print through
     * IngenicoReceiptPrinter.printProductSummaryThroughImin, which also receives selectedBatch.
     */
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

                        if (!(printer.getPrinterModel().equalsIgnoreCase("DX8000") || printer.getPrinterModel().equalsIgnoreCase("other"))) {
                            continue;
                        }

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
     * Every entry whose model equals "DX8000" or "other" (any case) gets the stock document,
     * whatever its type, because both branches make the same call.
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
     * Models containing "iMin" or equal to "other" (any case) get the stock document on every
     * type, since both branches call IminPrintHelper.printInventoryThroughIminPrinter.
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



    public static String getNewCenterHeadingDetails(Order order, Receipt receipt, int printerSize) {
        // a 31 column printer takes the 58 mm header, every other size the 80 mm one
        int paperType = printerSize == 31 ? 58 : 80;
        // A printerSize of 31 chooses the 31-column header; any other size uses 47 columns.
        // Example: printerSize 47 gives getPrintingHeader(80) and rules of 48 dashes.
        String orderDetailsText = "";
        // trim() removes the leading space that createName adds and any trailing newlines, and one
        // newline is put back.
        orderDetailsText = getPrintingHeader(paperType).trim() + "\n";
        orderDetailsText = orderDetailsText + getLineData(printerSize);
        // getReceiptHeading also marks the order as bill-printed, so building this text has that
        // side effect.
        orderDetailsText = orderDetailsText + getReceiptHeading(order, receipt);


        // Unlike printInvoiceDetail, this block has no queue-number line, and its fine-dine test
        // takes no chain argument.
        if (!StringUtils.isImark() && !StringUtils.isEmpty(order.getInvoiceNumber()) && !receipt.isHideInvoiceNoOnBill()) {
            orderDetailsText = orderDetailsText + "Invoice No." + order.getInvoiceNumber() + "\n";
        }

        if (order.isOpenBill()) {
            orderDetailsText = orderDetailsText + "Fixed Price Sale" + "\n";
        }



        if(CommonUtils.isIndustryFineDine()){
            if(order.getOrderType().equalsIgnoreCase("Dine In")){
                // The table is labelled "Table No." here, where printInvoiceDetail uses "Table:".
                orderDetailsText = orderDetailsText + "Table No."+ order.getTableName() + "\n";
            } else {
                orderDetailsText = orderDetailsText + order.getOrderType() + "\n";
            }

        }

        orderDetailsText = orderDetailsText + getLineData(printerSize);
        return orderDetailsText;
    }



    /**
     * Assembles the receipt body below the heading block, with a getLineData(printerSize) rule
     * between sections. The sections are the order header, the customer block (only when the first
     * customer has a non-empty phone), the item heading and rows from ReceiptPrinter4, the totals
     * from ProductRepository, and payment lines when there are payments. item is reduced by one
     * before it reaches the heading and row builders.
     */
    public static String getNewLeftPrintData(Order order, Receipt receipt, int printerSize, int firstHalf, int secondHalf,
                                             int item, int qty, int price, int charLength) {
        List products = order.getProductsList();

        String heading = "";
        // %-44s pads a shorter header with trailing spaces and leaves a longer one as it is.
        heading = heading + String.format("%-" + 44 + "s", ReceiptPrinter7.createHeader(receipt, order, printerSize));

        if (order.getCustomerList().size() > 0 && order.getCustomerList().get(0).getPhone().length() > 0) {
            heading = heading + getLineData(printerSize);
            heading = heading + getCustomerDetails(order);
        }

        heading = heading + getLineData(printerSize);
        heading = heading + ReceiptPrinter4.createItemHeading(receipt, item - 1, qty, price, charLength);
        heading = heading + getLineData(printerSize);
        heading = heading + ReceiptPrinter4.getProductListDetailsNew(receipt, ChainReceiptSync.getChainInfo(), order, products, item - 1, qty, price, firstHalf, secondHalf, charLength);

        heading = heading + getLineData(printerSize);
        heading = heading + ProductRepository.printBottomTotalAmount(receipt, charLength, printerSize, order, firstHalf, secondHalf);


        // Payment lines and their closing rule are skipped when the payment list is null or empty,
        // so the body then ends with the totals.
        if (order.getPaymentList() != null && order.getPaymentList().size() > 0) {
            heading = heading + ProductRepository.getPaymentText(order.getPaymentList(), firstHalf, secondHalf, printerSize);

            heading = heading + getLineData(printerSize);
        }

        return heading;
    }



    /**
     * Builds tender and change lines only for a cash payment while currency conversion is enabled;
     * any other payment, or conversion off, gives "". Each line goes through
     * ProductRepository.createMultiPlinePrintOutputforTwoColoumn with the firstHalf and secondHalf
     * widths. Amounts are rounded and formatted for the country code of their currency.
     */
    public static String getCurrencyText(int firstHalf, int secondHalf, OrderPayment payment, int charLength) {

        StringBuilder heading = new StringBuilder();

        if (payment.getPaymentType().equalsIgnoreCase("PAYMENT_CASH") && AppPreferences.getEnableCurrencyConversion()) {

            // The tender amount line needs both the amount and its currency, while the currency
            // line below needs only the currency.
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

            // The null test comes before > 0 because these amounts are boxed, and comparing a null
            // one would throw. All three change lines need a change amount above 0.
            if (payment.getChangeAmount() != null && payment.getChangeAmount() > 0 && payment.getChangeAmountCurrency() != null) {
                String countryCode = StringUtils.getCountryCode(payment.getChangeAmountCurrency());
                String changeAmount = StringUtils.getCurrencyFormate(StringUtils.roundDouble(payment.getChangeAmount(), CommonUtils.ROUNDING_NUMBER), countryCode);
                heading.append(ProductRepository.createMultiPlinePrintOutputforTwoColoumn("Change Amount", changeAmount, firstHalf, secondHalf));
            }

            if (payment.getChangeAmountCurrency() != null && payment.getChangeAmount() != null && payment.getChangeAmount() > 0) {
                heading.append(ProductRepository.createMultiPlinePrintOutputforTwoColoumn("Change Currency", payment.getChangeAmountCurrency(), firstHalf, secondHalf));
            }

            if (payment.getChangeAmountCurrencyCF() != null && payment.getChangeAmount() != null && payment.getChangeAmount() > 0) {
                heading.append(ProductRepository.createMultiPlinePrintOutputforTwoColoumn("Change Currency CF", String.valueOf(payment.getChangeAmountCurrencyCF()), firstHalf, secondHalf));
            }


            // A short-amount line is added only for a value above 0, rounded with
            // CommonUtils.ROUNDING_NUMBER.
            if (payment.getShortAmount() != null && payment.getShortAmount() > 0) {
                heading.append(ProductRepository.createMultiPlinePrintOutputforTwoColoumn("Short Amount", String.valueOf(StringUtils.roundDouble(payment.getShortAmount(), CommonUtils.ROUNDING_NUMBER)), firstHalf, secondHalf));
            }

        }

        return heading.toString();
    }


    /**
     * Builds the same kind of body for a ProformaInvoice, using ReceiptPrinter6 for the header and
     * customer block and a heading row built here. item is passed unchanged, not item - 1.
     * getProductListDetailsNew receives null for the order, plus the invoice's product list. There
     * are no payment lines.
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
        // With charLength 80, isImark() gives Item, Rate, Qty, Price at widths item, qty, qty,
        // qty. Otherwise it gives #, Item, Price, Qty, Amount at widths 2, item, qty, price,
        // price. Any other charLength gives #, Item, Qty, Price; with item 16, qty 4 and price 8
        // that row is 2+1+16+1+4+1+8 = 33 characters.
        if (charLength == 80) {
            if (StringUtils.isImark()) {
                String orderDetailsData = String.format("%-" + (item) + "s %" + qty + "s %" + qty + "s %" + qty + "s\n", "Item", "Rate", "Qty", "Price");
                heading = heading + orderDetailsData;
            } else {
                String orderDetailsData = String.format("%-" + 2 + "s %-" + item + "s %" + qty + "s %" + price + "s %" + price + "s\n", "#", "Item", "Price", "Qty", "Amount");
                heading = heading + orderDetailsData;
            }
        } else {
            String orderDetailsData = String.format("%-" + 2 + "s %-" + item + "s %" + qty + "s %" + price + "s\n", "#", "Item", "Qty", "Price");
            heading = heading + orderDetailsData;
        }
        heading = heading + getLineData(printerSize);
        heading = heading + ReceiptPrinter4.getProductListDetailsNew(receipt, ChainReceiptSync.getChainInfo(), null, order.getProductsList(), item, qty, price, firstHalf, secondHalf, charLength);

        heading = heading + getLineData(printerSize);
        heading = heading + ProductRepository.printBottomTotalAmountProforma(receipt, charLength, printerSize, order, firstHalf, secondHalf);
        return heading;
    }


    /**
     * Sends the settlement map to "PAX" entries of type RECEIPT or BOTH from the list passed in.
     * Entries with an empty type are not included here, unlike the summary methods.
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
     * Returns 1 and 2 unchanged and 0 for any other input, so printTextByEpson's
     * getBuilderAlign(3) gives 0.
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
     * Returns 1 to 4 unchanged and 0 for anything else, including negative values.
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
     * Returns 1 to 6 unchanged and 0 otherwise, so the 10 passed by printTextByEpson becomes 0.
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
     * Fixed value that printTextByEpson passes as the bold argument of addTextStyle.
     */
    public static int getBuilderStyleBold() {
            return 1;
    }

    /**
     * Fixed value that printTextByEpson passes as the underline argument of addTextStyle.
     */
    public static int getBuilderStyleUnderline() {
        return 0;
    }
}
