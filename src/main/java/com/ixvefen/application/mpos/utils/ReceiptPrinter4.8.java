package com.ixvefen.application.mpos.utils;

import android.app.Activity;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.OrderRepository;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Chain;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.OrderPayment;
import com.ixvefen.application.mpos.models.Receipt;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

// Builds the replication print data for an order, covering the receipt header, item lines,
// totals, tax summary, payments and footer.
public class ReceiptPrinter4 {

    /**
     * These maps are static and shared by every call. They are cleared at the start of each print
     * so figures from an earlier order never reach this receipt.
     */
    public static LinkedHashMap<String, Double> mCartTaxAmount = new LinkedHashMap<String, Double>();
    public static LinkedHashMap<String, Double> mCartAdditionalChargeAmount = new LinkedHashMap<String, Double>();
    public static LinkedHashMap<String, Double> mCartTaxAmountOpenBill = new LinkedHashMap<String, Double>();
    public static LinkedHashMap<String, Double> mCartDiscountList = new LinkedHashMap<String, Double>();

    /**
     * Builds the print payload as a list of typed blocks and passes it to MainActivity with
     * device_id and ipEndPoint. Returns without doing anything when the default printer is
     * disabled.
     */
    public static void PrintThroughPinlabDeviceForOrderReplication(Activity activity,
                                                                   Order order, int device_id, int ipEndPoint) {

        // nothing to print when the default printer is disabled
        if (AppPreferences.getDisableDefaultPrinter(QBApp.getInstance()))
            return;

        int productColumnLenght, valueColumnLenght, qtyColumnLenght, totalStringLength,
                customerDetailColumnLenght,paymentValueColumnLenght;
        String modelName = CommonUtils.getManufacturerAndModelName();
        // Only the PAX E700 gets the wide layout; every other model uses the narrow widths.
        if (modelName.contains("PAX E700")) {
            //Full size
            productColumnLenght = 18;
            valueColumnLenght = 8;
            qtyColumnLenght = 8;

            totalStringLength = 47;

            customerDetailColumnLenght = 22;
            paymentValueColumnLenght = 18;

        } else {
            productColumnLenght = 14;
            valueColumnLenght = 10;
            qtyColumnLenght = 5;

            // 31 marks the narrow layout. Later branches test totalStringLength == 31 to choose
            // printer widths, column headings and the product-line width, so changing it here
            // changes all of them.
            totalStringLength = 31;
            customerDetailColumnLenght = 14;
            paymentValueColumnLenght = 15;

        }
        // Clear before any section is built. Moving this below the summary code would mix the
        // previous order's tax, charge and discount amounts into this one.
        mCartAdditionalChargeAmount.clear();
        mCartTaxAmountOpenBill.clear();
        mCartTaxAmount.clear();
        mCartDiscountList.clear();

        JSONObject json = new JSONObject();

        JSONArray Data = new JSONArray();

        JSONObject objStoreLogo = new JSONObject();
        JSONObject objStoreUrl = new JSONObject();
        JSONObject objEStoreUrl = new JSONObject();
        JSONObject objBarcode = new JSONObject();
        JSONObject objReceiptDetail = new JSONObject();
        JSONObject objReceiptDetails = new JSONObject();
        JSONObject objReceiptSummary = new JSONObject();
        JSONObject objHeader = new JSONObject();
        JSONObject objAmountDetail = new JSONObject();
        JSONObject objTaxDetail = new JSONObject();



        // One try covers the whole receipt. A failure in any section, such as malformed
        // installment JSON or an interrupted sleep, sends nothing rather than a partial receipt.
        try {
            Receipt receiptDetails = ChainReceiptSync.getReceiptInfo();

            String imagePath = "";
            // The saved image path is kept for the bottom logo further down. At the top, the logo
            // prints only when it is not set for the bottom.
            if (receiptDetails.isShowImage()) {
                imagePath = CommonUtils.saveImageInLocalStorage();
                if (!StringUtils.isEmpty(imagePath)) {
                    if (!receiptDetails.isShowLogoInBottom()) {
                        objStoreLogo.put("PrintDataType", "1");
                        objStoreLogo.put("PrinterWidth", "32");
                        objStoreLogo.put("IsCenterAligned", true);
                        objStoreLogo.put("DataToPrint", imagePath);
                        objStoreLogo.put("ImagePath", imagePath);
                        objStoreLogo.put("ImageData", "0");
                        Data.put(objStoreLogo);
                    }
                }
            }


            if (!StringUtils.isEmpty(receiptDetails.getQrcode())) {
                if (!receiptDetails.isShowQrcodeInBottom()) {

                    objStoreUrl.put("PrintDataType", "4");
                    objStoreUrl.put("PrinterWidth", "32");
                    objStoreUrl.put("IsCenterAligned", true);
                    objStoreUrl.put("DataToPrint", receiptDetails.getQrcode());
                    objStoreUrl.put("ImagePath", "0");
                    objStoreUrl.put("ImageData", "0");
                    Data.put(objStoreUrl);
                }
            }

            if (!StringUtils.isEmpty(receiptDetails.getBarcode())) {
                if (!receiptDetails.isShowBarcodeInBottom()) {

                    objBarcode.put("PrintDataType", "3");
                    objBarcode.put("PrinterWidth", "32");
                    objBarcode.put("IsCenterAligned", true);
                    objBarcode.put("DataToPrint", receiptDetails.getBarcode());
                    objBarcode.put("ImagePath", "0");
                    objBarcode.put("ImageData", "0");
                    Data.put(objBarcode);
                }
            }


            String header = "";
            if (receiptDetails != null && receiptDetails.getHeader() != null && !StringUtils.isEmpty(receiptDetails.getHeader())) {
                header = receiptDetails.getHeader() + "\n";
            }
            // getPrintingHeader receives 58 on both layouts.
            header += ReceiptPrinter7.getPrintingHeader(58);


            objHeader.put("PrintDataType", "0");
            // Text blocks use "32" on the narrow layout and "48" on the wide one.
            objHeader.put("PrinterWidth", totalStringLength == 31 ? "32" : "48");
            objHeader.put("IsCenterAligned", true);
            objHeader.put("DataToPrint", header.trim());
            objHeader.put("ImagePath", "0");
            objHeader.put("ImageData", "0");
            Data.put(objHeader);


            String receiptHeading = ReceiptPrinter7.getReceiptHeading(order, ChainReceiptSync.getReceiptInfo()) + "\n";

            objReceiptDetail.put("PrintDataType", "0");
            // The receipt heading uses widths one step below the header's: "24" on the narrow
            // layout, "32" on the wide one.
            objReceiptDetail.put("PrinterWidth", totalStringLength == 31 ? "24" : "32");
            objReceiptDetail.put("IsCenterAligned", true);
            objReceiptDetail.put("DataToPrint", receiptHeading.trim());
            objReceiptDetail.put("ImagePath", "0");
            objReceiptDetail.put("ImageData", "0");
            Data.put(objReceiptDetail);


            String receiptDetail = "";
            if (!StringUtils.isEmpty(order.getInvoiceNumber())) {
                if (!receiptDetails.isHideInvoiceNoOnBill()) {
                    receiptDetail += "Invoice No." + order.getInvoiceNumber() + "\n";
                }
            }
            //Added for open bill
            if (order.isOpenBill()) {
                receiptDetail += "Fixed Price Sale\n";
            }

            // The table name prints only for dine-in orders in the fine-dine industry.
            if (CommonUtils.isIndustryFineDine() && order.getOrderType().equalsIgnoreCase("Dine In")) {
                receiptDetail += "Table: " + order.getTableName() + "\n";
            }
            receiptDetail += ReceiptPrinter7.getLineData(23);
            //update print count
            order.setNumReceiptPrints(order.getNumReceiptPrints() + 1);

            objReceiptDetails.put("PrintDataType", "0");
            objReceiptDetails.put("PrinterWidth", "24");
            objReceiptDetails.put("IsCenterAligned", true);
            objReceiptDetails.put("DataToPrint", receiptDetail.trim());
            objReceiptDetails.put("ImagePath", "0");
            objReceiptDetails.put("ImageData", "0");
            Data.put(objReceiptDetails);

            String receiptproductDetails = "";

            // %-44s pads a short header to 44 characters and never truncates a longer one.
            receiptproductDetails += String.format("%-44s", ReceiptPrinter7.createHeader(receiptDetails, order, totalStringLength));

            // The customer block appears only when the first customer has a non-empty phone.
            if (order.getCustomerList().size() > 0 && ((Customer) order.getCustomerList().get(0)).getPhone().length() > 0) {
                receiptproductDetails += ReceiptPrinter7.getLineData(totalStringLength);
                //To get Customer Details


                receiptproductDetails += ReceiptPrinter7.getCustomerDetails(order);

            }
            receiptproductDetails += ReceiptPrinter7.getLineData(totalStringLength);

            if (AppPreferences.getEnablePunjabMunciple() &&
                    AppPreferences.getEnableMuncipleType().equalsIgnoreCase("tamil_nadu")) {
                // On the narrow layout the heading is "%-6s %10s %11s" while rows use "%-4s %14s
                // %5s". On the wide layout the heading is "%-6s %14s %14s" against rows "%-4s %18s
                // %8s".
                receiptproductDetails += String.format("%-6s %" + (productColumnLenght - 4) +
                        "s %" + (qtyColumnLenght + 6) + "s", "S.No", "Period", "Amount") + "\n";
                receiptproductDetails += ReceiptPrinter7.getLineData(totalStringLength);
                // The TMC payment details must be a JSON array. A parse error or any other shape
                // throws and aborts the print.
                JsonArray emiArray = new JsonParser().parse(order.getTmcPaymentDetails()).getAsJsonArray();
                for (int i = 0; i < emiArray.size(); i++) {
                    // Entries lacking either key are skipped, but S.No still comes from the array
                    // index. If the second entry lacks CollectValue, the rows are numbered 1 and
                    // 3.
                    if (emiArray.get(i).getAsJsonObject().has("InstallmentDesc")
                            && emiArray.get(i).getAsJsonObject().has("CollectValue")) {
                        receiptproductDetails += String.format("%-4s %" + productColumnLenght + "s %" + qtyColumnLenght + "s", (i + 1),
                                emiArray.get(i).getAsJsonObject().get("InstallmentDesc").getAsString(),
                                emiArray.get(i).getAsJsonObject().get("CollectValue").getAsString()) + "\n";
                    }
                }


            } else {

                // The narrow heading is "%-14s %5s %5s", 26 characters, with no # column;
                // qtyColumnLenght sizes both Qty and Price.
                if (totalStringLength == 31) {
                    receiptproductDetails += String.format("%-" + productColumnLenght + "s %" + qtyColumnLenght
                            + "s %" + qtyColumnLenght + "s", "Item", "Qty", "Price") + "\n";
                } else {
                    // The wide heading is "%-2s %-18s %8s %8s %8s", 48 characters. isImark changes
                    // only the column titles.
                    if (StringUtils.isImark()) {
                        //receipt header
                        receiptproductDetails += String.format("%-2s %-" + productColumnLenght + "s %" + qtyColumnLenght
                                + "s %" + valueColumnLenght + "s %" + valueColumnLenght + "s", "#", "Item", "Rate", "Qty", "Price") + "\n";
                    } else {
                        receiptproductDetails += String.format("%-2s %-" + productColumnLenght + "s %" + qtyColumnLenght
                                + "s %" + valueColumnLenght + "s %" + valueColumnLenght + "s", "#", "Item", "Price", "Qty", "Amount") + "\n";
                    }
                }
                receiptproductDetails += ReceiptPrinter7.getLineData(totalStringLength);
                // qtyColumnLenght is passed in both the quantity and value positions. The width
                // argument is 58 for the narrow layout and 80 for the wide one.
                receiptproductDetails += getProductListDetailsNew(receiptDetails, ChainReceiptSync.getChainInfo(), order,
                        order.getProductsList(), productColumnLenght, qtyColumnLenght, qtyColumnLenght,
                        customerDetailColumnLenght, paymentValueColumnLenght, totalStringLength == 31 ? 58 : 80);
            } // end else


            /** Product List creation End here **/
            objReceiptDetails = new JSONObject();
            // A fresh object is needed here because the previous objReceiptDetails is already
            // stored in Data, and JSONArray keeps the reference. Further puts on the old object
            // would rewrite the receipt-detail block above.
            objReceiptDetails.put("PrintDataType", "0");
            objReceiptDetails.put("PrinterWidth", totalStringLength == 31 ? "32" : "48");
            objReceiptDetails.put("IsCenterAligned", false);
            objReceiptDetails.put("DataToPrint", receiptproductDetails.trim());
            objReceiptDetails.put("ImagePath", "0");
            objReceiptDetails.put("ImageData", "0");
            Data.put(objReceiptDetails);

            //for summary printing
            String receiptSummary = "";
            // From here down, the summary, amount and payment text use fixed 31-character widths
            // on every device; "%-14s %15s" yields 30 characters.
            receiptSummary += ReceiptPrinter7.getLineData(31);

            if (!order.isOpenBill()) {
                //added subtotal line
                String bundlesItems;

                // As used here, index 0 is the subtotal and index 1 the total quantity.
                Double[] itemSale = getItemSales(order.getProductsList());


                Double subTotal = itemSale[0];

                subTotal = StringUtils.roundDouble(subTotal, CommonUtils.ROUNDING_NUMBER);


                // The item count is the number of groups returned by createBundleWiseData, not the
                // raw product count. The quantity comes from itemSale[1].
                bundlesItems = createBundleWiseData(order.getProductsList()).size()
                        + " Items" + "(" + CommonUtils.removeLastFromDouble(itemSale[1]) + " Qty" + ")";

                receiptSummary += String.format("%-13s %14s",
                        receiptDetails.isShowSubTotal() ? ("Subtotal(" + bundlesItems + ")") : (bundlesItems + "Items"),
                        receiptDetails.isShowSubTotal() ? "" + StringUtils.displayDouble(StringUtils.roundDouble(subTotal, CommonUtils.ROUNDING_NUMBER)) : "") + "\n";


                //added discount charge and other details
                receiptSummary = printDiscountAndCharges(receiptSummary, 14, 15, order.getProductsList());

            } else {
                //for open bill
                createTaxMapForOpenBill(order.getOpenBill());
                receiptSummary += String.format("%-14s %15s", order.getProductsList().size() + " Items", StringUtils.displayDouble(StringUtils.roundDouble(
                        order.getNetBill(), CommonUtils.ROUNDING_NUMBER))) + "\n";
                //added discount charge and other details
                receiptSummary = printOpenBillTaxAndCharges(receiptSummary, 24, 25);
            }

            if (receiptDetails.isShowTaxSummary()) {
                receiptSummary += String.format("%-14s %15s",
                        "Total Tax", StringUtils.displayDouble(StringUtils.roundDouble(order.getTaxes(), CommonUtils.ROUNDING_NUMBER))) + "\n";
            }
            if (AppPreferences.getRoundFinalAmount(QBApp.getInstance())) {
                receiptSummary += String.format("%-14s %15s",
                        "Rounding", StringUtils.displayDouble(order.getRounding())) + "\n";
            }
            objReceiptSummary = new JSONObject();
            objReceiptSummary.put("PrintDataType", "0");
            objReceiptSummary.put("PrinterWidth", "32");
            objReceiptSummary.put("IsCenterAligned", false);
            objReceiptSummary.put("DataToPrint", receiptSummary.trim());
            objReceiptSummary.put("ImagePath", "0");
            objReceiptSummary.put("ImageData", "0");
            Data.put(objReceiptSummary);

            // UPPCL municipal receipts label the total as the amount paid
            boolean isUPPCL = (AppPreferences.getEnablePunjabMunciple() &&
                    AppPreferences.getEnableMuncipleType().equalsIgnoreCase("uppcl"));

            String receiptText = "";


            receiptText += String.format("%-14s %15s",
                    isUPPCL ? "Amount Paid" : "Total Amount", StringUtils.displayDouble(order.getGrossBill())) + "\n";


            // Payment Made is gross minus the bank offer, e.g. 500.00 gross with a 50.00 offer
            // prints 450.00. Balance Due is always printed as 0.00.
            OrderPayment bankDiscount = CommonUtils.isBanckDiscountAdded(order.getPaymentList());
            if (bankDiscount != null) {
                receiptText += String.format("%-14s %15s", "Bank Offer", StringUtils.displayDouble(bankDiscount.getAmount())) + "\n";
                receiptText += String.format("%-14s %15s", "Payment Made", StringUtils.displayDouble(order.getGrossBill() - bankDiscount.getAmount())) + "\n";
                receiptText += String.format("%-14s %15s", "Balance Due  ", "0.00" + "") + "\n";
            }

            receiptText += ReceiptPrinter7.getLineData(31);

            objAmountDetail.put("PrintDataType", "0");
            objAmountDetail.put("PrinterWidth", "32");
            objAmountDetail.put("IsCenterAligned", false);
            objAmountDetail.put("DataToPrint", receiptText.trim());
            objAmountDetail.put("ImagePath", "0");
            objAmountDetail.put("ImageData", "0");
            Data.put(objAmountDetail);

            String tax_summary = "";
            if (receiptDetails.isShowTaxSummary()) {

                HashMap<String, Double> itemsTax = new HashMap<>();
                itemsTax = getIndividiualTaxAmount(order.getProductsList());

                Set<String> set = itemsTax.keySet();
                if (set.size() > 0) {
                    tax_summary += String.format("%-" + (productColumnLenght - 8) + "s %" + qtyColumnLenght + "s %" + valueColumnLenght + "s",
                            "Tax", "Taxable Amt", "Tax Value") + "\n";
                    tax_summary += ReceiptPrinter7.getLineData(31) + "\n";
                    HashMap<String, Double> groupedHm = new HashMap<>();
                    groupedHm = getTaxMapForSummary(order.getProductsList());
                    // Rows follow HashMap iteration order, not tax order. A key is printed only if
                    // getTaxMapForSummary also holds it. The taxable amount comes from itemsTax
                    // and the tax value from groupedHm.
                    for (String key : set) {
                        if (groupedHm.containsKey(key)) {
                            tax_summary += String.format("%-" + (productColumnLenght - 8) + "s %" + qtyColumnLenght + "s %" + valueColumnLenght + "s",
                                    key, StringUtils.roundDouble((itemsTax.get(key)), CommonUtils.ROUNDING_NUMBER),
                                    StringUtils.roundDouble((groupedHm.get(key)), CommonUtils.ROUNDING_NUMBER)) + "\n";
                        }
                    }
                    tax_summary += ReceiptPrinter7.getLineData(31);
                }
            }


            // This block is added even when tax_summary is empty, that is, when the summary is off
            // or no item carries tax.
            objTaxDetail.put("PrintDataType", "0");
            objTaxDetail.put("PrinterWidth", "32");
            objTaxDetail.put("IsCenterAligned", false);
            objTaxDetail.put("DataToPrint", tax_summary);
            objTaxDetail.put("ImagePath", "0");
            objTaxDetail.put("ImageData", "0");
            Data.put(objTaxDetail);

            // The invoice QR appears only for orders with tax above zero. The chain and order IDs
            // are Base64-encoded into the query string.
            if (receiptDetails.isPrintInvoiceQRCode() && order.getTaxes() > 0) {
                JSONObject objQRTitle = new JSONObject();
                JSONObject objQRCode = new JSONObject();
                String ditalQrText = "https://api.posvendor.example//manage/setup/orderView.php?chainID="
                        + CommonUtils.base64Enacode("" + order.getChainID()) + "&orderID=" + CommonUtils.base64Enacode(order.getOrderID());

                objQRCode.put("PrintDataType", "4");
                objQRCode.put("PrinterWidth", "48");
                objQRCode.put("IsCenterAligned", true);
                objQRCode.put("DataToPrint", ditalQrText);
                Data.put(objQRCode);

                objQRTitle.put("PrintDataType", "0");
                objQRTitle.put("PrinterWidth", "32");
                objQRTitle.put("IsCenterAligned", true);
                // This block carries only a separator rule under the QR, with line breaks stripped
                // so it prints as a single line.
                objQRTitle.put("DataToPrint", "\n" + ReceiptPrinter7.getLineData(31).replace("\n", "").replace("\r", ""));
                Data.put(objQRTitle);

            }


            String paymentText = "\n" + getPaymentText(order.getPaymentList(), 14, 15, 31);
            if (order.getCashTendered() > 0 && receiptDetails.isShowTenderAmount()) {
                paymentText += String.format("%-14s %15s",
                        "Tender Amount", StringUtils.roundDouble(order.getCashTendered(), CommonUtils.ROUNDING_NUMBER)) + "\n";
            }
            if (order.getChangeAmount() > 0 && receiptDetails.isShowChangeAmount()) {
                paymentText += String.format("%-14s %15s",
                        "Change Back(Cash)", StringUtils.roundDouble(order.getChangeAmount(), CommonUtils.ROUNDING_NUMBER)) + "\n";
            }
            if (CommonUtils.isLoyaltyDiscountAdded(order.getProductsList())) {
                paymentText += String.format("%-14s %15s",
                        "Loyalty Points Used ", CommonUtils.getLoyaltyPointsUsed(order.getProductsList()) + "\n\n") + "\n";
            }
            double savedAmount = getSavedAmount(order.getProductsList());
            if (savedAmount > 0 && receiptDetails.isShowTotalMRPSaving()) {
                paymentText += "\n";
                paymentText += String.format("%-14s %15s",
                        "Total MRP", CommonUtils.getTotalMRP(order.getProductsList())) + "\n";
                paymentText += String.format("%-14s %15s",
                        "You Saved", savedAmount) + "\n";
            }

            // The earlier receiptText is already held by the total-amount block, so replacing it
            // here loses nothing.
            receiptText = paymentText;

            receiptText += ReceiptPrinter7.getLineData(31) + "\n\n";
            // The earlier objAmountDetail is already in Data, so a new object keeps the
            // total-amount block from being overwritten by the payment text.
            objAmountDetail = new JSONObject();
            objAmountDetail.put("PrintDataType", "0");
            objAmountDetail.put("PrinterWidth", "32");
            objAmountDetail.put("IsCenterAligned", false);
            objAmountDetail.put("DataToPrint", receiptText.trim());
            Data.put(objAmountDetail);

            // imagePath is empty unless the image was saved at the top. A bottom logo needs both
            // the saved image and the isShowLogoInBottom flag.
            if (!StringUtils.isEmpty(imagePath) && receiptDetails.isShowImage()) {
                if (receiptDetails.isShowLogoInBottom()) {
                    objStoreLogo = new JSONObject();
                    objStoreLogo.put("PrintDataType", "1");
                    objStoreLogo.put("PrinterWidth", "32");
                    objStoreLogo.put("IsCenterAligned", true);
                    objStoreLogo.put("DataToPrint", "");
                    objStoreLogo.put("ImagePath", imagePath);
                    objStoreLogo.put("ImageData", "0");
                    Data.put(objStoreLogo);
                }
            }


            if (!StringUtils.isEmpty(receiptDetails.getQrcode())) {
                if (receiptDetails.isShowQrcodeInBottom()) {

                    // Reusing objStoreUrl works only because the top-position branch skips it
                    // whenever the QR goes at the bottom. This object therefore enters Data at
                    // most once.
                    objStoreUrl.put("PrintDataType", "4");
                    objStoreUrl.put("PrinterWidth", "32");
                    objStoreUrl.put("IsCenterAligned", true);
                    objStoreUrl.put("DataToPrint", receiptDetails.getQrcode());
                    Data.put(objStoreUrl);
                }
            }

            if (!StringUtils.isEmpty(receiptDetails.getBarcode())) {
                if (receiptDetails.isShowBarcodeInBottom()) {

                    // As with the QR code, the barcode object is added either at the top or here,
                    // never both.
                    objBarcode.put("PrintDataType", "3");
                    objBarcode.put("PrinterWidth", "32");
                    objBarcode.put("IsCenterAligned", true);
                    objBarcode.put("DataToPrint", receiptDetails.getBarcode());
                    Data.put(objBarcode);
                    // This blocks the calling thread for one second before the rest of the payload
                    // is built and sent. An interruption lands in the catch below and the receipt
                    // is dropped.
                    java.lang.Thread.sleep(1000);
                }
            }

            if (!StringUtils.isEmpty(AppPreferences.getEStoreUrl()) && receiptDetails.isPrinteStoreUrl()) {
                objEStoreUrl.put("PrintDataType", "4");
                objEStoreUrl.put("PrinterWidth", "32");
                objEStoreUrl.put("IsCenterAligned", true);
                objEStoreUrl.put("DataToPrint", AppPreferences.getEStoreUrl());
                Data.put(objEStoreUrl);
            }

            //footer
            objReceiptDetail = new JSONObject();
            String footer = "Thank you for visiting!\n\n";
            if (!StringUtils.isEmpty(receiptDetails.getFooter())) {
                footer = ReceiptPrinter7.getFooter();
            }
            objReceiptDetail.put("PrintDataType", "0");
            objReceiptDetail.put("PrinterWidth", "32");
            objReceiptDetail.put("IsCenterAligned", true);
            if (!receiptDetails.isEnableDynamicQRCode()) {
                // Models other than the E700 get two extra line feeds after the footer.
                objReceiptDetail.put("DataToPrint", CommonUtils.getManufacturerAndModelName().contains("PAX E700") ? footer : footer + "\n\n");
            } else {
                objReceiptDetail.put("DataToPrint", CommonUtils.getManufacturerAndModelName().contains("PAX E700") ? footer : footer + "\n\n");
            }
            Data.put(objReceiptDetail);

            if (receiptDetails.isEnableDynamicQRCode()) {
                String footerText = ReceiptPrinter7.getLineDataNew(31) + "**WEEKLY LUCKY DRAW CONTEST**\n";
                objReceiptDetail = new JSONObject();
                objReceiptDetail.put("PrintDataType", "0");
                objReceiptDetail.put("PrinterWidth", "32");
                objReceiptDetail.put("IsCenterAligned", true);
                objReceiptDetail.put("DataToPrint", footerText.trim() + "\n");
                Data.put(objReceiptDetail);

                // The same contest ID goes into the printed line, the WhatsApp QR and the Option A
                // text, so all three match.
                String receiptId = getContestID(order);
                String footerTextCouponId = "CONTEST ID - " + receiptId;
                objReceiptDetail = new JSONObject();
                objReceiptDetail.put("PrintDataType", "0");
                objReceiptDetail.put("PrinterWidth", "24");
                objReceiptDetail.put("IsCenterAligned", true);
                objReceiptDetail.put("IsBold", true);
                objReceiptDetail.put("DataToPrint", footerTextCouponId + "\n");
                Data.put(objReceiptDetail);

                JSONObject objWhatsQR = new JSONObject();
                objWhatsQR.put("PrintDataType", "4");
                objWhatsQR.put("PrinterWidth", "32");
                objWhatsQR.put("IsCenterAligned", true);
                objWhatsQR.put("DataToPrint", CommonUtils.getWhatsAppUrl(receiptId));
                Data.put(objWhatsQR);

                // The runs of spaces pad each step to exactly 32 characters; e.g. "1) Scan QR code
                // To Open Our" is 27 characters plus 5 spaces. Each step then wraps at the
                // 32-character line width, and trimming the spaces shifts the wrap.
                String footerTextOptionA = "\nFollow the steps to participate\n\nOption A)\n" +
                        "1) Scan QR code To Open Our     Whatsapp Chat\n" +
                        "2) Send Us Your Auto-Filled     CONTEST ID - " + receiptId + "\n3) Follow The Instructions To   Submit Your Entry";

                objReceiptDetail = new JSONObject();
                objReceiptDetail.put("PrintDataType", "0");
                objReceiptDetail.put("PrinterWidth", "32");
                objReceiptDetail.put("IsCenterAligned", false);
                objReceiptDetail.put("DataToPrint", footerTextOptionA);
                objReceiptDetail.put("ImagePath", "0");
                objReceiptDetail.put("ImageData", "0");
                Data.put(objReceiptDetail);

                objReceiptDetail = new JSONObject();
                objReceiptDetail.put("PrintDataType", "0");
                objReceiptDetail.put("PrinterWidth", "24");
                objReceiptDetail.put("IsCenterAligned", true);
                objReceiptDetail.put("DataToPrint", "OR");
                objReceiptDetail.put("ImagePath", "0");
                objReceiptDetail.put("ImageData", "0");
                Data.put(objReceiptDetail);


                // The same padding applies here: "2) Follow The Instructions To" is 29 characters
                // plus 3 spaces.
                footerTextOptionA = "Option B)\n" +
                        "1) Send Your Contest ID To '+91 9000000000' (On WHATSAPP Only).\n" +
                        "2) Follow The Instructions To   Submit Your Entry\n\n" +
                        " ! Participate Now! Good Luck !\n\n" +
                        "PS: You Can Participate Multiple Times With Your Each New Bill  Copy.\n";

                footerTextOptionA += ReceiptPrinter7.getLineDataNew(31);
                objReceiptDetail = new JSONObject();
                objReceiptDetail.put("PrintDataType", "0");
                objReceiptDetail.put("PrinterWidth", "32");
                objReceiptDetail.put("IsCenterAligned", false);
                objReceiptDetail.put("DataToPrint", footerTextOptionA + "\n\n\n");

                objReceiptDetail.put("ImageData", "0");
                Data.put(objReceiptDetail);
            }

            // get Chain object / record
            Chain chain = ChainReceiptSync.getChainInfo();
            // Only ApplicationId varies, taken from the chain; the other header fields are fixed
            // values.
            JSONObject jobjHeader = new JSONObject();
            jobjHeader.put("ApplicationId", chain.getPineLabsApiKey());
            jobjHeader.put("UserId", "PosVendor");
            jobjHeader.put("MethodId", "1002");
            jobjHeader.put("VersionNo", "1.0");

            JSONObject jobjDetail = new JSONObject();
            // The current time in milliseconds serves as the print reference, and SavePrintData is
            // sent as false.
            jobjDetail.put("PrintRefNo", System.currentTimeMillis());
            jobjDetail.put("SavePrintData", false);
            jobjDetail.put("Data", Data);

            json.put("Header", jobjHeader);
            json.put("Detail", jobjDetail);

            // The print count was raised on the order before the payload was built, but it is
            // stored only here. An exception in any earlier section leaves the raised count
            // unsaved. It is stored even when the activity is not MainActivity and nothing is
            // sent.
            OrderRepository.updateNumReceiptPrints(order.getOrderID(), order.getNumReceiptPrints());


            // The payload is sent only when the activity is a MainActivity; from any other
            // activity nothing is printed.
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).sendReplicationPrintData(json, device_id, ipEndPoint);
            }

        } catch (Exception e) {
            // The failure reaches the user only as a debug toast and the log; the caller is not
            // told.
            CommonUtils.showDebugToast(e.getMessage());
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

}
