package com.ixvefen.application.mpos.utils;

import android.graphics.Bitmap;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.ProformaInvoiceStore;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.AdditionalCharge;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.Discount;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.PrinterSettings;
import com.ixvefen.application.mpos.models.ProformaInvoice;
import com.ixvefen.application.mpos.models.Receipt;
import com.ixvefen.application.mpos.models.Tax;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import java.util.LinkedHashMap;
import java.util.List;


/**
 * Builds ESC/POS byte streams for USB receipt printers. Tax, charge and discount totals build up
 * across calls in the two static maps below.
 */
public class ReceiptPrinter4 {

    /**
     * Totals keyed by the printed tax or charge label. A label that is already present has the new
     * amount added to it, and iteration follows the order in which labels were first added.
     */
    public static LinkedHashMap<String, Double> mCartAdditionalChargeAmount = new LinkedHashMap<String, Double>();
    /**
     * Discount totals keyed by discount title, with " (coupon)" appended when a coupon code
     * exists. Amounts with the same title are summed.
     */
    public static LinkedHashMap<String, Double> mCartDiscountList = new LinkedHashMap<String, Double>();


    //THIS METHOD PRINTS PROFORMA INVOICES
    public static void printProformaThroughUsb(final UsbDeviceConnection connection, final UsbEndpoint mEndpointBulkOut, PrinterSettings printer, ProformaInvoice order) throws Exception {


        // Widths are in characters. These defaults apply to every print size except 80.
        int LINE_LENGTH = 31;
        int itemNameWidth = 14;
        int qtyWidth = 4;
        int paymentLeftWidth = 20;
        int paymentRightwidth = 10;


        // Returns silently, with no print and no exception, when there is no USB connection or
        // bulk-out endpoint.
        if (connection == null || mEndpointBulkOut == null)
            return;

        // On 80 mm paper a line holds 47 characters. The payment right column keeps its default of
        // 10.
        if (printer.getPrintSize() == 80) {
            //80mm size
            LINE_LENGTH = 47;
            itemNameWidth = 16;
            qtyWidth = 8;
            paymentLeftWidth = 36;
        }

        // This runs after the size branch, so a printer named POSIFLEX always gets these widths
        // whatever its print size. The printer name must be non-null.
        if (printer.getPrinterName().equalsIgnoreCase("POSIFLEX")) {
            LINE_LENGTH = 40;
            itemNameWidth = 10;
            qtyWidth = 7;
            paymentLeftWidth = 30;
            paymentRightwidth = 8;

        }

        // Runs on the caller's thread before the print thread starts.
        clearTaxCharges();

        // Copies into final locals so the anonymous Runnable can capture them.
        final int finalLineLength = LINE_LENGTH;
        final int finalItemNameCounter = itemNameWidth;
        final int finalItemQtyCounter = qtyWidth;
        final int finalPaymentLeftCounter = paymentLeftWidth;
        final int finalPaymentRightCounter = paymentRightwidth;


        // Printing runs on a new thread, so this method returns at once. Exceptions inside run()
        // never reach the caller.
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] RESET = {0x1b, 0x21, 0x00};  // Clear Settings.

                byte[] BOLD = {0x1b, 0x21, 0x20};  // Double width character text

                Receipt receipt = ChainReceiptSync.getReceiptInfo();
                String receiptHeader = "";
                if (receipt != null)
                    if (receipt.getHeader() != null && !StringUtils.isEmpty(receipt.getHeader())) {
                        // The header is followed by a blank line. If there is no receipt or no
                        // header, an empty string is sent.
                        receiptHeader = receipt.getHeader() + "\n" + "\n";
                    }

                connection.bulkTransfer(mEndpointBulkOut, EscPosCommands.ESC_ALIGN_CENTER, EscPosCommands.ESC_ALIGN_CENTER.length, 0);
                connection.bulkTransfer(mEndpointBulkOut, receiptHeader.getBytes(), receiptHeader.getBytes().length, 0);


                Bitmap afterbitmap = CommonUtils.getImageBitmap(QBApp.getInstance());
                // Only a logo not set for the bottom is printed here. A bottom logo is printed
                // after the totals.
                if (receipt.isShowImage() && (afterbitmap != null && !receipt.isShowLogoInBottom())) {

                    Bitmap resizedBitmap = CommonUtils.getResizedBitmap(afterbitmap, 200);
                    byte[] bt = QrCodeGenerator.decodeBitmap(resizedBitmap);

                    if (resizedBitmap != null && !receipt.isShowLogoInBottom()) {
                        connection.bulkTransfer(mEndpointBulkOut, bt, bt.length, 0);
                    }
                    connection.bulkTransfer(mEndpointBulkOut, ReceiptPrinter7.getLineData(finalLineLength).getBytes(), ReceiptPrinter7.getLineData(finalLineLength).getBytes().length, 0);

                }


                // A top barcode is CODE_128 at 300x60. On WriterException the error is only
                // logged, and the divider is still printed.
                if (!StringUtils.isEmpty(receipt.getBarcode())) {
                    if (!receipt.isShowBarcodeInBottom()) {

                        Bitmap bitmap0 = null;
                        byte[] decodeBitmap = null;
                        String barcodevalue = receipt.getBarcode();
                        try {
                            bitmap0 = QrCodeGenerator.encodeAsBitmap(barcodevalue, BarcodeFormat.CODE_128, 300, 60);
                            decodeBitmap = QrCodeGenerator.decodeBitmap(bitmap0);
                            connection.bulkTransfer(mEndpointBulkOut, decodeBitmap, decodeBitmap.length, 0);
                        } catch (WriterException e) {
                            ErrorHelper.LogD("Exception", e.getMessage());
                        }
                        connection.bulkTransfer(mEndpointBulkOut, ReceiptPrinter7.getLineData(finalLineLength).getBytes(), ReceiptPrinter7.getLineData(finalLineLength).getBytes().length, 0);
                    }

                }


                // Resets the print mode before the shop header so the earlier settings do not
                // carry over.
                connection.bulkTransfer(mEndpointBulkOut, RESET, RESET.length, 0);


                String headerText = ReceiptPrinter7.getPrintingHeader(printer.getPrintSize()) + "\n";


                headerText = headerText + ReceiptPrinter7.getLineData(finalLineLength);
                connection.bulkTransfer(mEndpointBulkOut, (headerText.getBytes()), headerText.getBytes().length, 0);


                connection.bulkTransfer(mEndpointBulkOut, EscPosCommands.ESC_ALIGN_CENTER, EscPosCommands.ESC_ALIGN_CENTER.length, 0);

                //Print double width caption text
                connection.bulkTransfer(mEndpointBulkOut, BOLD, BOLD.length, 0);


                String printCount = "";
                // A proforma that has never been printed is labelled NEW PI, and any later print
                // is labelled DUPLICATE PI. The in-memory count goes up right after the label is
                // chosen.
                if (order.getNumReceiptPrints() < 1)
                    printCount = "NEW PI\n";
                else
                    printCount = "DUPLICATE PI\n";
                order.setNumReceiptPrints(order.getNumReceiptPrints() + 1);
                connection.bulkTransfer(mEndpointBulkOut, printCount.getBytes(), printCount.getBytes().length, 0);

                connection.bulkTransfer(mEndpointBulkOut, RESET, RESET.length, 0);

                String caption = "";
                caption = caption + ReceiptPrinter7.getLineData(finalLineLength);
                connection.bulkTransfer(mEndpointBulkOut, (caption.getBytes()), caption.getBytes().length, 0);


                connection.bulkTransfer(mEndpointBulkOut, EscPosCommands.ESC_ALIGN_LEFT, EscPosCommands.ESC_ALIGN_LEFT.length, 0);


                String invoiceNumber = "";

                //---Set Invoice Number
                invoiceNumber += String.format("%-44s", ReceiptPrinter6.createHeader(order) + "\n");


                // ---- Customer details


                if (order.getCustomers().size() > 0 && ((Customer) order.getCustomers().get(0)).getPhone().length() > 0) {
                    // The customer block is printed only when the first customer's phone is
                    // non-empty. getPhone() must not return null.
                    invoiceNumber += ReceiptPrinter7.getLineData(finalLineLength) + "\n";
                    invoiceNumber += ReceiptPrinter6.getCustomerDetails(order);
                }

                //--------


                invoiceNumber += ReceiptPrinter7.getLineData(finalLineLength) + "\n";


                String itemTxt = "";

                // The fixed third width, 8, is also passed to getProductListDetailsNew below. Both
                // calls use the same value.
                itemTxt = createItemHeading(receipt, finalItemNameCounter, finalItemQtyCounter, 8, printer.getPrintSize());

                invoiceNumber += itemTxt + ReceiptPrinter7.getLineData(finalLineLength);


                //----- Item List
                String itemList = "";
                List<OrderItem> orderList = order.getProductsList();

                // Item rows get a name width 2 wider than the heading: 16 by default, 18 on 80 mm
                // and 12 on POSIFLEX.
                itemList = getProductListDetailsNew(receipt, ChainReceiptSync.getChainInfo(), null, orderList, finalItemNameCounter + 2, finalItemQtyCounter, 8, finalPaymentLeftCounter, finalPaymentRightCounter, printer.getPrintSize());

                invoiceNumber += itemList + "\n";
                invoiceNumber += ReceiptPrinter7.getLineData(finalLineLength);

                connection.bulkTransfer(mEndpointBulkOut, invoiceNumber.getBytes(), invoiceNumber.getBytes().length, 0);


                // Totals come after the item list and before any bottom logo, QR code or barcode.
                String totalAmount = printBottomTotalAmountProforma(receipt, printer.getPrintSize(), finalLineLength, order, finalPaymentLeftCounter, finalPaymentRightCounter);

                connection.bulkTransfer(mEndpointBulkOut, totalAmount.getBytes(), totalAmount.getBytes().length, 0);


                //*******************************------------ Print Image Logo
                if (receipt.isShowImage() && (afterbitmap != null && receipt.isShowLogoInBottom())) {
                    Bitmap resizedBitmap = CommonUtils.getResizedBitmap(afterbitmap, 200);
                    byte[] bt = QrCodeGenerator.decodeBitmap(resizedBitmap);

                    if (resizedBitmap != null && receipt.isShowLogoInBottom()) {
                        connection.bulkTransfer(mEndpointBulkOut, bt, bt.length, 0);
                    }

                    connection.bulkTransfer(mEndpointBulkOut, ReceiptPrinter7.getLineData(finalLineLength).getBytes(), ReceiptPrinter7.getLineData(finalLineLength).getBytes().length, 0);

                }


                // A QR code is printed only in the bottom section, resized to 240 before it is
                // converted to printer bytes.
                if (!StringUtils.isEmpty(receipt.getQrcode())) {
                    if (receipt.isShowQrcodeInBottom()) {

                        Bitmap bitmap0 = null;

                        bitmap0 = QrCodeGenerator.generateQRcode(receipt.getQrcode());
                        bitmap0 = CommonUtils.getResizedBitmap(bitmap0, 240);
                        byte[] decodeBitmap = QrCodeGenerator.decodeBitmap(bitmap0);
                        connection.bulkTransfer(mEndpointBulkOut, decodeBitmap, decodeBitmap.length, 0);
                        connection.bulkTransfer(mEndpointBulkOut, ReceiptPrinter7.getLineData(finalLineLength).getBytes(), ReceiptPrinter7.getLineData(finalLineLength).getBytes().length, 0);
                    }

                }

                // A bottom barcode is resized to 240, unlike the top barcode, which is sent at its
                // generated size.
                if (!StringUtils.isEmpty(receipt.getBarcode())) {
                    if (receipt.isShowBarcodeInBottom()) {

                        Bitmap bitmap0 = null;
                        byte[] decodeBitmap = null;
                        String barcodevalue = receipt.getBarcode();

                        try {

                            bitmap0 = QrCodeGenerator.encodeAsBitmap(barcodevalue, BarcodeFormat.CODE_128, 300, 60);
                            bitmap0 = CommonUtils.getResizedBitmap(bitmap0, 240);

                            decodeBitmap = QrCodeGenerator.decodeBitmap(bitmap0);
                            connection.bulkTransfer(mEndpointBulkOut, decodeBitmap, decodeBitmap.length, 0);
                        } catch (WriterException e) {
                            ErrorHelper.LogD("Exception", e.getMessage());
                        }
                        connection.bulkTransfer(mEndpointBulkOut, ReceiptPrinter7.getLineData(finalLineLength).getBytes(), ReceiptPrinter7.getLineData(finalLineLength).getBytes().length, 0);
                    }

                }


                connection.bulkTransfer(mEndpointBulkOut, EscPosCommands.ESC_ALIGN_CENTER, EscPosCommands.ESC_ALIGN_CENTER.length, 0);

                // The footer is centred, then the paper is fed and cut.
                connection.bulkTransfer(mEndpointBulkOut, ReceiptPrinter7.getFooter().getBytes(), ReceiptPrinter7.getFooter().getBytes().length, 0);

                // cut Receipt
                connection.bulkTransfer(mEndpointBulkOut, EscPosCommands.FEED_PAPER_AND_CUT, EscPosCommands.FEED_PAPER_AND_CUT.length, 0);

                //Save num receipt prints to database
                ProformaInvoiceStore.updateNumReceiptPrints(order.getProformaInvoiceID(), order.getNumReceiptPrints() + 1);


            }
        }).start();


    }

    /**
     * Printing Report through USB Printer
     */
    public static void printReportThroughUsb(final UsbDeviceConnection connection, final UsbEndpoint mEndpointBulkOut, String title, LinkedHashMap<String, String> summaryList, LinkedHashMap<String, String> tenderList, int printsize) {

        // The line is 31 characters unless printsize is 80, in which case it is 41. The left
        // column is always LINE_LENGTH - 15 and the right column 12, so 16 + 12 = 28 fits in 31
        // and 26 + 12 = 38 fits in 41.
        int LINE_LENGTH = 31;
        final int paymentLeftWidth, paymetRightWidth;

        if (printsize == 80) {

            LINE_LENGTH = 41;

            paymentLeftWidth = LINE_LENGTH - 15;
            paymetRightWidth = 12;
        } else {
            paymentLeftWidth = LINE_LENGTH - 15;
            paymetRightWidth = 12;
        }

        final int finalLineLength = LINE_LENGTH;

        final int finalPaymentLeftCounter = paymentLeftWidth;

        // Like the proforma print, this runs on its own thread and returns at once.
        new Thread(new Runnable() {
            @Override
            public void run() {

                byte[] caption_header = {0x1b, 0x21, 0x08};  // Bold Character text


                connection.bulkTransfer(mEndpointBulkOut, caption_header, 3, 0);
                connection.bulkTransfer(mEndpointBulkOut, EscPosCommands.ESC_ALIGN_CENTER, EscPosCommands.ESC_ALIGN_CENTER.length, 0);
                String headerText = ReceiptPrinter7.getPrintingHeader(printsize) + "\n";
                headerText = headerText + ReceiptPrinter7.getLineData(finalLineLength);
                connection.bulkTransfer(mEndpointBulkOut, (headerText.getBytes()), headerText.getBytes().length, 0);
                connection.bulkTransfer(mEndpointBulkOut, EscPosCommands.ESC_ALIGN_CENTER, EscPosCommands.ESC_ALIGN_CENTER.length, 0);
                ErrorHelper.LogE("Ins:", " connected");

                String titleText = title + "\n";
                titleText += "Print Time: " + CommonUtils.getCurrentDateTime() + "\n";
                // The key "unsynced_orders" appears only in this title line. The summary loop
                // below skips it.
                titleText += "Unsynced Orders: " + summaryList.get("unsynced_orders") + "\n" + "\n";
                // The section titles switch on the Punjab municipal preference, both here and for
                // the payment section.
                titleText += (AppPreferences.getEnablePunjabMunciple() ? "Collection Summary" : "Sales Summary\n");
                String itemTxt = titleText + ReceiptPrinter7.getLineData(finalLineLength);
                connection.bulkTransfer(mEndpointBulkOut, itemTxt.getBytes(), itemTxt.getBytes().length, 0);

                connection.bulkTransfer(mEndpointBulkOut, EscPosCommands.ESC_ALIGN_LEFT, EscPosCommands.ESC_ALIGN_CENTER.length, 0);

                if (summaryList != null) {
                    String summaryItemList = "";
                    // Summary rows print in the map's iteration order, each as a two-column line.
                    for (String key : summaryList.keySet()) {
                        if (!key.equalsIgnoreCase("unsynced_orders"))
                            summaryItemList = summaryItemList + createMultiPlinePrintOutputforTwoColoumn(key, summaryList.get(key), finalPaymentLeftCounter, paymetRightWidth);
                    }

                    summaryItemList += ReceiptPrinter7.getLineData(finalLineLength);

                    connection.bulkTransfer(mEndpointBulkOut, EscPosCommands.ESC_ALIGN_CENTER, EscPosCommands.ESC_ALIGN_CENTER.length, 0);
                    connection.bulkTransfer(mEndpointBulkOut, summaryItemList.getBytes(), summaryItemList.getBytes().length, 0);
                }

                connection.bulkTransfer(mEndpointBulkOut, EscPosCommands.ESC_ALIGN_CENTER, EscPosCommands.ESC_ALIGN_CENTER.length, 0);

                String tenderItemList = "";
                // When tenderList is null, an empty string is sent and no payment section appears.
                if (tenderList != null) {
                    tenderItemList += (AppPreferences.getEnablePunjabMunciple() ? "Payment Collection" : "Payment Summary") + "\n";
                    for (String key : tenderList.keySet()) {
                        tenderItemList += createMultiPlinePrintOutputforTwoColoumn(key, tenderList.get(key), finalPaymentLeftCounter, paymetRightWidth);
                    }
                    tenderItemList += ReceiptPrinter7.getLineData(finalLineLength);
                }

                connection.bulkTransfer(mEndpointBulkOut, tenderItemList.getBytes(), tenderItemList.getBytes().length, 0);
                connection.bulkTransfer(mEndpointBulkOut, EscPosCommands.SET_LINE_SPACING_24, EscPosCommands.SET_LINE_SPACING_24.length, 0);

                // Cut command sent after the line spacing is set.
                byte[] cutCommand = new byte[]{0x1D, 'V', 65, 0x10};
                connection.bulkTransfer(mEndpointBulkOut, cutCommand, 4, 0);

            }
        }).start();


    }

    /**
     * Adds each order-level charge's taxes to mCartAdditionalChargeAmount, then each charge's own
     * price. A tax is keyed by its name on bill, or by its tax name when that is empty, and a
     * charge is keyed by its name. It does nothing for a null order or an empty charge list. A tax
     * and a charge with the same label share one entry. For example, two charges each carrying 5.0
     * of "GST" give GST = 10.0.
     */
    public static void printOrderLevelTaxAndCharge(Order order) {

        if (order != null)
            if (order.getAdditionalChargeList() != null)
                if (order.getAdditionalChargeList().size() > 0) {

                    if (order != null)
                        if (order.getAdditionalChargeList() != null)
                            if (order.getAdditionalChargeList().size() > 0) {

                                // charge.getTaxes() must be non-null for every charge.
                                for (AdditionalCharge charge : order.getAdditionalChargeList()) {

                                    for (Tax tax : charge.getTaxes()) {
                                        String taxName = tax.getTaxName();

                                        if (!StringUtils.isEmpty(tax.getNameOnBill())) {
                                            taxName = tax.getNameOnBill();
                                        }

                                        if (mCartAdditionalChargeAmount.containsKey(taxName)) {
                                            double taxvalue = mCartAdditionalChargeAmount.get(taxName) + tax.getTaxValue();
                                            mCartAdditionalChargeAmount.put(taxName, taxvalue);
                                        } else {
                                            mCartAdditionalChargeAmount.put(taxName, tax.getTaxValue());
                                        }
                                    }
                                }

                            }

            }
        if (order != null)
            if (order.getAdditionalChargeList() != null)
                if (order.getAdditionalChargeList().size() > 0) {

                    // Runs after all taxes are added. Labels added first to an empty map therefore
                    // come before the charge names.
                    for (AdditionalCharge addCharge : order.getAdditionalChargeList()) {


                        if (mCartAdditionalChargeAmount.containsKey(addCharge.getName())) {
                            double value = mCartAdditionalChargeAmount.get(addCharge.getName()) + addCharge.getChargePrice();
                            mCartAdditionalChargeAmount.put(addCharge.getName(), value);
                        } else {
                            mCartAdditionalChargeAmount.put(addCharge.getName(), addCharge.getChargePrice());
                        }
                    }

                }


    }

    //For Proforma Invoice
    public static void printOrderLevelTaxAndCharge(ProformaInvoice order) {

        if (order != null)
            if (order.getAdditionalCharges() != null)
                if (order.getAdditionalCharges().size() > 0) {

                    if (order != null)
                        if (order.getAdditionalCharges() != null)
                            if (order.getAdditionalCharges().size() > 0) {

                                for (AdditionalCharge charge : order.getAdditionalCharges()) {

                                    for (Tax tax : charge.getTaxes()) {

                                        String taxName = tax.getTaxName();

                                        if (!StringUtils.isEmpty(tax.getNameOnBill())) {
                                            taxName = tax.getNameOnBill();
                                        }

                                        if (mCartAdditionalChargeAmount.containsKey(taxName)) {
                                            double taxvalue = mCartAdditionalChargeAmount.get(taxName) + tax.getTaxValue();
                                            mCartAdditionalChargeAmount.put(taxName, taxvalue);
                                        } else {
                                            mCartAdditionalChargeAmount.put(taxName, tax.getTaxValue());
                                        }
                                    }
                                }

                            }

            }
        if (order != null)
            if (order.getAdditionalCharges() != null)
                if (order.getAdditionalCharges().size() > 0) {

                    for (AdditionalCharge addCharge : order.getAdditionalCharges()) {


                        if (mCartAdditionalChargeAmount.containsKey(addCharge.getName())) {
                            double value = mCartAdditionalChargeAmount.get(addCharge.getName()) + addCharge.getChargePrice();
                            mCartAdditionalChargeAmount.put(addCharge.getName(), value);
                        } else {
                            mCartAdditionalChargeAmount.put(addCharge.getName(), addCharge.getChargePrice());
                        }
                    }

                }


    }

    /**
     * Adds one item's taxes, charges and discounts to the static maps. It is called once per item,
     * so totals add up across the cart. Taxes are added only when the tax summary is off and tax
     * info is printed on the bill. A positive tax is always added, a negative tax only when the
     * item's inventory behaviour is not NO_EFFECT, and a zero tax never.
     * getInventoryBehaviourOnSales() must be non-null whenever a tax is not positive.
     */
    public static void createAdditionalAndTaxChargeMap(Receipt receipt, Order order, OrderItem order_item) {


        if (!receipt.isShowTaxSummary()) {
            //----- Add Tax Details to Map
            for (Tax tax : order_item.getOrderTaxList()) {
                if (receipt.isPrintTaxInfoOnBill()) {
                    String taxName = tax.getTaxName();

                    if (!StringUtils.isEmpty(tax.getNameOnBill())) {
                        taxName = tax.getNameOnBill();
                    }

                    // Zero taxes and taxes of items without inventory effect are skipped
                    if (tax.getTaxValue() > 0 || (!order_item.getInventoryBehaviourOnSales().equalsIgnoreCase("NO_EFFECT") && tax.getTaxValue() != 0)) {
                        if (mCartAdditionalChargeAmount.containsKey(taxName)) {
                            double taxvalue = mCartAdditionalChargeAmount.get(taxName) + tax.getTaxValue();
                            mCartAdditionalChargeAmount.put(taxName, taxvalue);
                        } else {
                            mCartAdditionalChargeAmount.put(taxName, tax.getTaxValue());
                        }
                    }
                }
            }
        }

        //------- Add Charge details
        for (AdditionalCharge addCharge : order_item.getOrderAdditionalChargeList()) {
            // Item charges are added whatever the tax settings are, into the same map as the
            // taxes.
            if (mCartAdditionalChargeAmount.containsKey(addCharge.getName())) {
                double value = mCartAdditionalChargeAmount.get(addCharge.getName()) + addCharge.getChargePrice();
                mCartAdditionalChargeAmount.put(addCharge.getName(), value);
            } else {
                mCartAdditionalChargeAmount.put(addCharge.getName(), addCharge.getChargePrice());
            }
        }

        //-------- Add Discount
        if (order_item.getDiscounts() != null)
            if (order_item.getDiscounts().size() > 0 && order_item.getDiscounts().get(0).getDiscountId() != -1) {
                // Discounts are added only when the list is non-empty and the first discount's id
                // is not -1. If the first id is -1, the whole list is skipped.
                for (Discount discount : order_item.getDiscounts()) {
                    String discountTitle = discount.getDiscountName();

                    if (!StringUtils.isEmpty(discount.getCouponCode())) {

                        // A discount named "Festive" with coupon "X1" becomes "Festive (X1)". It
                        // is kept apart from uses of the same discount without a coupon.
                        discountTitle += " (" + discount.getCouponCode() + ")";
                    }

                    if (mCartDiscountList.containsKey(discountTitle)) {
                        double discountvalue = mCartDiscountList.get(discountTitle) + discount.getDiscountPrice();
                        mCartDiscountList.put(discountTitle, discountvalue);
                    } else {
                        mCartDiscountList.put(discountTitle, discount.getDiscountPrice());
                    }


                }
            }
    }

}
