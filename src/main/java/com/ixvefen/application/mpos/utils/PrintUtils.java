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

public class PrintUtils {
    /**
     * The maps are static and shared by every call, so only one receipt may be assembled at a
     * time. LinkedHashMap keeps entries in insertion order, so summary lines print in the order
     * they were first seen among the items.
     */
    public static LinkedHashMap<String, Double> mCartTaxAmount = new LinkedHashMap<>();
    public static LinkedHashMap<String, Double> mCartAdditionalChargeAmount = new LinkedHashMap<>();
    public static LinkedHashMap<String, Double> mCartTaxAmountOpenBill = new LinkedHashMap<>();
    public static LinkedHashMap<String, Double> mCartDiscountList = new LinkedHashMap<>();

    public static void printTextByEpson(Context context, Order order) {
        Builder builder = null;
        try {
            builder = new Builder("TM-T88V", 0, context);
            builder.addTextFont(getBuilderFont(2));
            builder.addTextAlign(getBuilderAlign(1));
            builder.addTextLang(getBuilderLanguage(10));
            builder.addTextSize(1, 1);
            builder.addTextStyle(0, getBuilderStyleUnderline(), getBuilderStyleBold(), 1);

            Receipt receipt = ChainReceiptSync.getReceiptInfo();
            if (receipt != null && receipt.getHeader() != null) {
                if (!StringUtils.isEmpty(receipt.getHeader())) {
                    builder.addText(getPrintingHeader(58) + "\n");
                }
            }
            Bitmap logoBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
            if(logoBitmap!=null && receipt.isShowImage() && !receipt.isShowLogoInBottom()) {
                builder.addImage(logoBitmap, 200, 50, 0, 0, 0);
            }

            if(!StringUtils.isEmpty(receipt.getBarcode()) && !receipt.isShowBarcodeInBottom()) {
                String barcodeData = receipt.getBarcode();
                builder.addBarcode(barcodeData, 2, 100, 55, 300, 50);
            }

            builder.addText(getPrintingHeader(58));

            builder.addFeedLine(1);
            // The first print is labelled NEW and any later print DUPLICATE. The count only rises
            // after sendData returns without throwing, so a failed send leaves the next print
            // labelled NEW.
            if (order.getNumReceiptPrints() < 1) {
                builder.addText("NEW BILL \n");
            } else {
                builder.addText("DUPLICATE BILL \n");
            }

            builder.addTextAlign(getBuilderAlign(3));
            builder.addTextSize(1, 1);

            builder.addTextFont(getBuilderFont(1));

            builder.addText("------------------------------------------\n");

            int lineLength;
            String customerDetail = "";
            lineLength = 42;
            customerDetail = createHeader(receipt, order, lineLength);

            builder.addText(customerDetail);
            builder.addText("------------------------------------------\n");
            // 20 + 1 + 8 + 1 + 12 = 42 columns, matching the 42-dash rules and lineLength above.
            builder.addText(String.format("%-20s %8s %12s\n", "Item", "Qty", "Price"));
            builder.addText("------------------------------------------\n");
            builder.addTextFont(getBuilderFont(0));
            // These maps must be emptied before the item loop. Otherwise totals from the previous
            // receipt would carry over. The loop fills them through
            // createAdditionalAndTaxChargeMap, and the discount, tax and charge printers below
            // read them.
            mCartAdditionalChargeAmount.clear();
            mCartTaxAmountOpenBill.clear();
            mCartTaxAmount.clear();
            mCartDiscountList.clear();
            for (OrderItem orderItem : order.getProductsList()) {
                String productName = "";
                String size = "";
                String modifier = "";
                String productDetails = orderItem.getProductName();

                // Names longer than 16 characters are split into pieces. Only the first piece
                // carries quantity and price; the other pieces blank those columns so they stay
                // aligned. Each row is 16 + 1 + 4 + 1 + 10 = 32 characters.
                if (productDetails.length() > 16) {
                    List<String> splitMsg = splitEqually(productDetails, 16);

                    for (int k = 0; k < splitMsg.size(); k++) {
                        if (k == 0) {
                            productName = productName + String.format("%-16s %4s %10s\n", splitMsg.get(k), (int) orderItem.getQuantityOrdered(), orderItem.getProductBasePrice());
                        } else {
                            productName = productName + String.format("%-16s %4s %10s\n", splitMsg.get(k), "", "");
                        }
                    }
                } else {
                    productName = productName + String.format("%-16s %4s %10s\n", productDetails, (int) orderItem.getQuantityOrdered(), orderItem.getProductBasePrice());
                }

                if (!StringUtils.isEmpty(orderItem.getSizeName())) {
                    String sizeDetails = orderItem.getSizeName();
                    // A long size name is printed in split pieces without the "Size: " prefix. A
                    // short one gets the prefix, adding 6 characters, and %-16s pads but never
                    // truncates.
                    if (sizeDetails.length() > 16) {
                        List<String> splitMsg = splitEqually(sizeDetails, 16);
                        size = "";
                        for (int k = 0; k < splitMsg.size(); k++) {
                            size = size + String.format("%-16s %4s %10s\n", splitMsg.get(k), "", "");
                        }
                    } else {
                        sizeDetails = "Size: " + orderItem.getSizeName();
                        size = size + String.format("%-16s %4s %10s\n", sizeDetails, "", "");
                    }
                }

                // Width handed to getModifiers for the modifier lines under each item.
                final int ITEM_LENGTH = 22;
                modifier = getModifiers(orderItem, ITEM_LENGTH);
                productName = productName + size + modifier;
                builder.addText(productName);
                createAdditionalAndTaxChargeMap(orderItem);
            }

            builder.addText("--------------------------------" + "\n");
            // The items line shows net bill minus product-level additional charges, rounded to
            // CommonUtils.ROUNDING_NUMBER. For example, a net bill of 250.0 with 20.0 in such
            // charges prints 230.0.
            builder.addText(String.format("%-15s %15s\n", order.getProductsList().size() + " Items", StringUtils.roundDouble(order.getNetBill() - order.getProductLevelAdditionalChargeValue(), CommonUtils.ROUNDING_NUMBER)));
            printDiscountEpson(builder);
            printTaxesEpson(builder);
            printAdditionalChargesEpson(builder);

            builder.addText(String.format("%-15s %15s\n", "Rounding", "" + order.getRounding()));
            builder.addTextFont(getBuilderFont(3));

            builder.addText("--------------------------------------\n");
            builder.addText(String.format("%-18s %18s\n", "Payable Amount", order.getGrossBill()));
            builder.addText("--------------------------------------\n");

            if(logoBitmap!=null && receipt.isShowImage() && receipt.isShowLogoInBottom()) {
                builder.addImage(logoBitmap, 200, 50, 0, 0, 0);
            }
           if(!StringUtils.isEmpty(receipt.getBarcode()) && receipt.isShowBarcodeInBottom()) {
                String barcodeData = receipt.getBarcode();
                builder.addBarcode(barcodeData, 2, 100, 55, 300, 50);
            }
            if (!StringUtils.isEmpty(getFooter())) {
                builder.addText(getFooter());
                builder.addText("--------------------------------------\n");
            }
            builder.addFeedLine(2);

            builder.addCut(2);

            int printingInterval = 100000;

            final int[] status = new int[1];
            final int[] battery = new int[1];

            try {
                // status and battery are one-element arrays that act as out-parameters. A printer
                // failure raises EposException, and its printer status is shown in the toast
                // below.
                QBApp.getEpsonPrinter().sendData(builder, printingInterval, status, battery);

                CommonUtils.showToast(context, CommonUtils.getEposStatusText(0));
                order.setNumReceiptPrints(order.getNumReceiptPrints() + 1);
                OrderRepository.updateNumReceiptPrints(order.getOrderID(), order.getNumReceiptPrints() + 1);
                CommonUtils.showToast(context, CommonUtils.getEposStatusText(0));

            } catch (EposException e) {
                CommonUtils.showToast(context, "Error " + CommonUtils.getEposStatusText(e.getPrinterStatus()));
            }

        } catch (Exception e) {
            CommonUtils.showToast(context,"Error in printing  ");

        }

        // The command buffer is cleared whether printing succeeded or failed. Any exception from
        // clearing is swallowed.
        if (builder != null) {
            try {
                builder.clearCommandBuffer();
            } catch (Exception e) {

            }
        }

    }

    /**
     * Returns 0 for any input that does not parse as an int, including null.
     */
    public static int getBuilderLineSpace(String progressVaule) {
        try {
           return Integer.parseInt(progressVaule);
        }catch (Exception e){

        }
        return 0;
    }

    /**
     * Builds the shop header. A printerWidth of 80 gives 47 columns; any other value gives 31.
     * Each section is added only when the receipt toggles it on and its value is non-empty.
     */
    public static String getPrintingHeader(int printerWidth) {
        int lineLength;

        if (printerWidth == 80) {
            lineLength = 47;
        } else {
            lineLength = 31;
        }


        Store store = StoreDbUtils.getStoreInfo();
        Chain chain = ChainReceiptSync.getChainInfo();
        Receipt receipt = ChainReceiptSync.getReceiptInfo();

        String center = "";

        // The company name comes first, so it assigns center instead of appending to it.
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
        // The shop code is printed whenever present, regardless of receipt toggles.
        if(store!=null && !StringUtils.isEmpty(store.getIemsShopCode()))
        {
            center = center + createName("Shop Code: "+store.getIemsShopCode(), lineLength) + "\n";
        }

        if (chain != null) {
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
                center = center.trim() + "\n";
            }
            // A pincode of "0" is treated as absent.
            if (!StringUtils.isEmpty(store.getOutletAddPincode()) && !store.getOutletAddPincode().equalsIgnoreCase("0")) {
                String pinCode = "Pincode: " + store.getOutletAddPincode();
                center = center + createName(pinCode, lineLength) + "\n";
            }
        }


        if (store != null && receipt.isShowContactInfo()) {

            if (!StringUtils.isEmpty(store.getOutletPhone())) {
                center = center + "Contact No.: " + store.getOutletPhone() + "\n";
            }
            if (!StringUtils.isEmpty(store.getOutletEmail())) {
                // Only at width 58, that is 31 columns, is the email cut into lineLength pieces.
                // Other widths print it on one line.
                if (printerWidth == 58) {
                    String email = "Email: " + store.getOutletEmail();
                    List<String> splitEmail = splitEqually(email, lineLength);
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
        // The country match ignores case. In India, the GST number uses the same store-then-chain
        // precedence as TIN and CIN. Elsewhere, only the store tax number is printed, under the
        // receipt's own label.
        if (chain.getRegAddCountry().equalsIgnoreCase("India")) {
            if (store != null && receipt.isShowGstNo() && !StringUtils.isEmpty(store.getGstNumber())) {
                center = center + "GST Number: " + store.getGstNumber() + "\n";
            } else if (chain != null && receipt.isShowGstNo() && !StringUtils.isEmpty(chain.getGstNumber())) {
                center = center + "GST Number: " + chain.getGstNumber() + "\n";
            }
        } else {
            if (store != null && receipt.isShowGstNo()) {
                if (!StringUtils.isEmpty(store.getStoreTaxNumber())) {
                    center = center + receipt.getTaxNumberLabel() + ": " + store.getStoreTaxNumber() + "\n";
                }
            }
        }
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
     * Returns an empty string for null or empty text. Otherwise it returns the text word-wrapped
     * and followed by a newline.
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
     * Stock_Transfer prints both ends. Every other type prints the destination under the "Source"
     * label. The type match ignores case.
     */
    public static String getTransactionDetails(StockTransaction stockTransaction) {
        String transactionDetails = "";
        if (stockTransaction.getTransactionType().equalsIgnoreCase("Stock_Transfer")) {
            transactionDetails = transactionDetails + "Source:" + CommonUtils.getSourceName(stockTransaction.getSourceID(), stockTransaction.getSourceType()) + "\n";
            transactionDetails = transactionDetails + "Destination:" + CommonUtils.getSourceName(stockTransaction.getDestinationID(), stockTransaction.getDestinationType()) + "\n";
        } else {
            transactionDetails = transactionDetails + "Source:" + CommonUtils.getSourceName(stockTransaction.getDestinationID(), stockTransaction.getDestinationType()) + "\n";
        }

        transactionDetails = transactionDetails + "User: " + stockTransaction.getUsetName() + "\n";

        transactionDetails = transactionDetails + "Time: " + stockTransaction.getTransactionTimeLocal() + "\n";
        // Transfers show remarks as the transaction ID. Stock_In shows them only when non-empty.
        // Other types omit them.
        if (stockTransaction.getTransactionType().equalsIgnoreCase("Stock_Transfer")) {
            transactionDetails = transactionDetails + "Transaction ID: " + stockTransaction.getRemarks() + "\n";
        } else if (stockTransaction.getTransactionType().equalsIgnoreCase("Stock_In")) {
            if (!StringUtils.isEmpty(stockTransaction.getRemarks())) {
                transactionDetails = transactionDetails + "Remarks " + stockTransaction.getRemarks() + "\n";
            }
        }
        // The parent line appears only for IDs above zero.
        if (stockTransaction.getTransactionIDForParent() > 0) {
            transactionDetails = transactionDetails + "Parent ID: " + stockTransaction.getTransactionIDForParent() + "\n";
        }
        return transactionDetails;
    }

    /**
     * Word-wraps text by inserting newlines between words. Words are split on single spaces, and
     * each word is prefixed with a space, or with a newline when adding it would make the current
     * line reach lineLength. Every output line is therefore shorter than lineLength, except that a
     * single word longer than the limit stays whole on its own line. For example, with lineLength
     * 10, "Big Food Court" becomes " Big Food\nCourt", because " Big Food Court" is 15 characters
     * and 15 >= 10.
     */
    public static String createName(String item, int lineLength) {
        List<String> items = Arrays.asList(item.split(" "));

        StringBuilder sb2 = new StringBuilder();
        StringBuilder sb3 = new StringBuilder();
        for (String it : items) {
            // sb3 holds only the current output line, so the width test restarts after every wrap,
            // while sb2 accumulates the whole result.
            if ((sb3 + " " + it).length() < lineLength) {
                sb3.append(" " + it);
                sb2.append(" " + it);
            } else {
                sb3 = new StringBuilder();
                sb3.append("\n" + it);
                sb2.append(sb3);
            }
        }
        return sb2.toString();
    }

    /**
     * Only the first customer in the list is printed. Returns an empty string when the order has
     * no customers.
     */
    public static String getCustomerDetails(Order order) {
        Receipt receipt = ChainReceiptSync.getReceiptInfo();

        String customerDetails = "";
        StringBuilder customerDetailSb = new StringBuilder();
        String donorString="Customer";
        // The label changes only when the municipal option is enabled and its type is
        // TATA_MEMORIAL, compared without regard to case.
        if(AppPreferences.getEnablePunjabMunciple()){
            if(AppPreferences.getEnableMuncipleType().equalsIgnoreCase("TATA_MEMORIAL")){
                donorString="Donar";
            }
        }
        if (order.getCustomerList() != null && order.getCustomerList().size() > 0) {
            Customer customer = order.getCustomerList().get(0);
            String countryCode = StringUtils.isEmpty(customer.getCountryCode()) ? "" : "+" + customer.getCountryCode() + "-";
            if (!StringUtils.isEmpty(customer.getFirstName())) {
                // The name line starts a fresh builder because it is the first content. If there
                // is no first name, phone becomes the first line.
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
                    // A single address is always printed under "Address:". With several addresses,
                    // only billing or shipping ones that the receipt enables are printed; any
                    // other address is skipped entirely, including its later lines.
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
                    // The remaining parts are appended after the label line even when line 1 was
                    // empty, each joined with ", ".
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
}
