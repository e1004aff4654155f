package com.ixvefen.application.mpos.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import com.tormerix.services.ServiceManager;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.ProformaInvoice;
import com.ixvefen.application.mpos.models.Receipt;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductRepository {

    /**
     * These maps are static and shared by every print path in this class. Each path clears them
     * first, so two prints running at the same time would share and reset the same maps.
     */
    public static LinkedHashMap<String, Double> mCartTaxAmount = new LinkedHashMap<>();
    public static LinkedHashMap<String, Double> mCartAdditionalChargeAmount = new LinkedHashMap<>();
    public static LinkedHashMap<String, Double> mCartTaxAmountOpenBill = new LinkedHashMap<>();
    public static LinkedHashMap<String, Double> mCartDiscountList = new LinkedHashMap<>();

    /**
     * Prints a proforma invoice. The whole job is queued on TaskExecutor and returns at once, and
     * any exception is only logged, so the caller gets no sign that printing failed.
     */
    public static void printProformaByWatchData(final Activity activity, final ProformaInvoice order) {
        TaskExecutor.getInstance().executeTask(new Runnable() {
            @Override
            public void run() {
                try {
                    // The four shared static maps are emptied before every print so that amounts
                    // from an earlier receipt do not carry into this one.
                    mCartAdditionalChargeAmount.clear();
                    mCartTaxAmountOpenBill.clear();
                    mCartTaxAmount.clear();
                    mCartDiscountList.clear();
                    // On tormerix devices the printer cache is cleared before any lines are added,
                    // so leftover lines from an earlier job are not printed with this one.
                    if (CommonUtils.getManufacturerAndModelName().contains("tormerix")) {
                        ServiceManager.getInstence().getPrinter().cleanCache();
                    }
                    Receipt receiptInfo = ChainReceiptSync.getReceiptInfo();
                    String stringBuilder = "";
                    if (receiptInfo != null && receiptInfo.getHeader() != null && !StringUtils.isEmpty(receiptInfo.getHeader())) {
                        stringBuilder = stringBuilder + receiptInfo.getHeader() + "\n";
                    }
                    Bitmap imageBitmap = CommonUtils.getImageBitmap(QBApp.getInstance());
                    // This one text line object is reused for every text block. Its position and
                    // content stay set until changed, so each setPosition and setContent must come
                    // before the addPrintLine it is meant for.
                    com.tormerix.d.e_2 t = new com.tormerix.d.e_2();

                        /*-----------Print Image-----------------*/
                    t.setType(0);
                    // The logo prints here only when it is not set to print at the bottom. The
                    // block after the totals uses the opposite test, so the logo prints at most
                    // once. The resized bitmap is only checked for null; the original bitmap is
                    // what gets printed.
                    if (receiptInfo.isShowImage() && imageBitmap != null && CommonUtils.getResizedBitmap(imageBitmap, 300) != null && !receiptInfo.isShowLogoInBottom()) {
                        com.tormerix.d.c_2 bmpc = new com.tormerix.d.c_2();
                        bmpc.setType(1);
                        bmpc.setPosition(1);

                        bmpc.setBitmap(BitmapColorUtils.switchColor(imageBitmap));
                        ServiceManager.getInstence().getPrinter().addPrintLine(bmpc);
                        t.setContent("\n");
                        ServiceManager.getInstence().getPrinter().addPrintLine(t);
                    }
                        /*-----------Print QRCode-----------------*/
                    if (!StringUtils.isEmpty(receiptInfo.getQrcode()) && !receiptInfo.isShowQrcodeInBottom()) {
                        Bitmap bmp = com.tormerix.zxing.utils.c_2.getBarcodeBMP(receiptInfo.getQrcode(), 320, 120);
                        com.tormerix.d.c_2 bmpc = new com.tormerix.d.c_2();
                        bmpc.setType(1);
                        bmpc.setPosition(1);

                        bmpc.setBitmap(BitmapColorUtils.switchColor(bmp));
                        ServiceManager.getInstence().getPrinter().addPrintLine(bmpc);
                        t.setContent("\n");
                        ServiceManager.getInstence().getPrinter().addPrintLine(t);
                    }
                        /*-----------Print BarCode-----------------*/
                    if (!StringUtils.isEmpty(receiptInfo.getBarcode()) && !receiptInfo.isShowBarcodeInBottom()) {
                        Bitmap rqbmp = com.tormerix.zxing.utils.c_2.getRQBMP(receiptInfo.getBarcode(), 220);
                        com.tormerix.d.c_2 bmpc = new com.tormerix.d.c_2();
                        bmpc.setType(1);
                        bmpc.setPosition(1);
                        bmpc.setBitmap(BitmapColorUtils.switchColor(rqbmp));
                        ServiceManager.getInstence().getPrinter().addPrintLine(bmpc);
                        t.setContent("\n");
                        ServiceManager.getInstence().getPrinter().addPrintLine(t);

                    }

                    stringBuilder = stringBuilder + PrintUtils.getPrintingHeader(58) + "\n";
                    stringBuilder = stringBuilder + PrintUtils.getLineData(30);
                    stringBuilder = stringBuilder + ProformaTextFormatter.getReceiptHeading(order, receiptInfo) + "\n";
                    stringBuilder = stringBuilder + PrintUtils.getLineData(30);
                    // The print counter goes up once the heading is built, before the printer has
                    // run, so it counts attempts and not finished prints.
                    order.setNumReceiptPrints(order.getNumReceiptPrints() + 1);

                    // The position set here (1) stays in effect until it is set to 0 for the
                    // detail block.
                    t.setPosition(1);
                    t.setSize(24);
                    t.setContent(stringBuilder.trim());
                    ServiceManager.getInstence().getPrinter().addPrintLine(t);



                    String billerTag = "";
                    String authenticationTag = "";
                    int columnWidth = 30;

                    //All Address information
                    billerTag += String.format("%-" + (columnWidth + 14) + "s", ProformaTextFormatter.createHeader(order));

                    // Customer details are added only when the first customer has a non-empty
                    // phone. The size check must stay first so that get(0) is never called on an
                    // empty list.
                    if (order.getCustomers().size() > 0 && ((Customer) order.getCustomers().get(0)).getPhone().length() > 0) {
                        billerTag += ProformaTextFormatter.getCustomerDetails(order);
                    }

                    billerTag += PrintUtils.getLineData(columnWidth);
                    //All item information

					String productList = "Item";
					String itemQtyHeader = "#";
					String OfrtQtyHeader = "Qty";

                    // This builds "%-2s%-14s %4s %4s\n". The header row is 2+14+1+4+1+6 = 28
                    // characters, because "Amount" is 6 characters and %4s only pads; it never
                    // cuts.
                    String formatString = "%-2s%-" + (14) + "s %" + (4) + "s %" + (4) + "s\n";

                        authenticationTag += String.format(formatString, itemQtyHeader, productList,
                                OfrtQtyHeader, "Amount");


                    authenticationTag += PrintUtils.getLineData(columnWidth);
                    authenticationTag += getProductListDetailsNew(receiptInfo, ChainReceiptSync.getChainInfo(), null, order.getProductsList(), 14, 4, 8, 20, 8, 58);
                    authenticationTag += PrintUtils.getLineData(columnWidth);

                    t.setPosition(0);
                    // trim drops the trailing newline and padding, so the block does not end in a
                    // blank line.
                    t.setContent((billerTag + authenticationTag).trim());
                    ServiceManager.getInstence().getPrinter().addPrintLine(t);

                    String pt = printBottomTotalAmountProforma(receiptInfo, 58, 30, order, 20, 8);
                    t.setPosition(0);
                    t.setContent(pt);
                    ServiceManager.getInstence().getPrinter().addPrintLine(t);


                        /*-----------Print Image-----------------*/
                    if (receiptInfo.isShowImage() && imageBitmap != null && CommonUtils.getResizedBitmap(imageBitmap, 300) != null && receiptInfo.isShowLogoInBottom()) {
                        com.tormerix.d.c_2 bmpc = new com.tormerix.d.c_2();
                        bmpc.setType(1);
                        bmpc.setPosition(1);

                        bmpc.setBitmap(BitmapColorUtils.switchColor(imageBitmap));
                        ServiceManager.getInstence().getPrinter().addPrintLine(bmpc);
                        t.setContent("\n");
                        ServiceManager.getInstence().getPrinter().addPrintLine(t);
                    }

                        /*-----------Print QRCode-----------------*/
                    if (!StringUtils.isEmpty(receiptInfo.getQrcode()) && receiptInfo.isShowQrcodeInBottom()) {
                        Bitmap bmp = com.tormerix.zxing.utils.c_2.getBarcodeBMP(receiptInfo.getQrcode(), 320, 120);
                        com.tormerix.d.c_2 bmpc = new com.tormerix.d.c_2();
                        bmpc.setType(1);
                        bmpc.setPosition(1);

                        bmpc.setBitmap(BitmapColorUtils.switchColor(bmp));
                        ServiceManager.getInstence().getPrinter().addPrintLine(bmpc);
                        t.setContent("\n");
                        ServiceManager.getInstence().getPrinter().addPrintLine(t);
                    }
                        /*-----------Print BarCode-----------------*/
                    if (!StringUtils.isEmpty(receiptInfo.getBarcode()) && receiptInfo.isShowBarcodeInBottom()) {
                        Bitmap rqbmp = com.tormerix.zxing.utils.c_2.getRQBMP(receiptInfo.getBarcode(), 220);
                        com.tormerix.d.c_2 bmpc = new com.tormerix.d.c_2();
                        bmpc.setType(1);
                        bmpc.setPosition(1);
                        bmpc.setBitmap(BitmapColorUtils.switchColor(rqbmp));
                        ServiceManager.getInstence().getPrinter().addPrintLine(bmpc);
                        t.setContent("\n");
                        ServiceManager.getInstence().getPrinter().addPrintLine(t);

                    }


                    stringBuilder = PrintUtils.getFooter();
                    stringBuilder += PrintUtils.getLineData(30);
                    stringBuilder += "\n\n\n";
                    // The footer goes back to position 1. The bottom image spacer lines before it
                    // were added while position was still 0.
                    t.setPosition(1);
                    t.setContent(stringBuilder);
                    ServiceManager.getInstence().getPrinter().addPrintLine(t);

                    // Nothing reaches the printer until beginPrint. On other devices the queued
                    // lines are never started from here.
                    if (CommonUtils.getManufacturerAndModelName().contains("tormerix")) {
                        ServiceManager.getInstence().getPrinter().beginPrint(null);
                    } else if (CommonUtils.getManufacturerAndModelName().contains("tormerix")) {
                    }

                } catch (Exception e) {
                    ErrorHelper.LogD("Exception", e.getMessage());
                }
            }
        });

    }



    /**
     * Builds a left-aligned text print object. Every value is stored as a string. On a
     * JSONException the error is logged and the partly filled object is returned.
     */
    public static JSONObject getPrintObject(String content) {

        JSONObject headerObj = new JSONObject();

        try {
            headerObj.put("content-type", "txt");
            headerObj.put("content", content);
            headerObj.put("size", "2");
            headerObj.put("position", "left");
            headerObj.put("offset", "0");
            headerObj.put("bold", "0");
            headerObj.put("italic", "0");
            headerObj.put("height", "-1");

        } catch (JSONException e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
        return headerObj;
    }

    /**
     * This is the same object as getPrintObject, but with position set to "center".
     */
    public static JSONObject getCenterPrintObject(String content) {

        JSONObject headerObj = new JSONObject();

        try {
            headerObj.put("content-type", "txt");
            headerObj.put("content", content);
            headerObj.put("size", "2");
            headerObj.put("position", "center");
            headerObj.put("offset", "0");
            headerObj.put("bold", "0");
            headerObj.put("italic", "0");
            headerObj.put("height", "-1");

        } catch (JSONException e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
        return headerObj;
    }

    private static JSONObject getRightPrintObject(String content) {

        JSONObject headerObj = new JSONObject();

        try {
            headerObj.put("content-type", "txt");
            headerObj.put("content", content);
            headerObj.put("size", "2");
            headerObj.put("position", "right");
            headerObj.put("offset", "0");
            headerObj.put("bold", "0");
            headerObj.put("italic", "0");
            headerObj.put("height", "-1");
        } catch (JSONException e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
        return headerObj;
    }

    /**
     * Builds the receipt as an ordered JSON array of text blocks, one per section, and hands it to
     * printForApnaPay. Array order is print order.
     */
    public static void apnaPay(Activity activity, Order order) {

        try {

            mCartAdditionalChargeAmount.clear();
            mCartTaxAmountOpenBill.clear();
            mCartTaxAmount.clear();
            mCartDiscountList.clear();

            JSONObject printObj = new JSONObject();
            JSONArray printReceiptArray = new JSONArray();
            JSONObject heading = new JSONObject();
            JSONObject invoiceNumber = new JSONObject();
            JSONObject productDetails = new JSONObject();
            JSONObject priceDetails = new JSONObject();
            JSONObject receiptHeading = new JSONObject();

            JSONObject add = new JSONObject();
            JSONObject authentication = new JSONObject();

            // The "line" flag is set per block. The receipt heading block below sets it to false.
            heading.put("text", PrintUtils.getPrintingHeader(58) + "\n");
            heading.put("font", "MEDIUM");
            heading.put("align", "CENTER");
            heading.put("line", true);
            printReceiptArray.put(heading);

            receiptHeading.put("text", PrintUtils.getReceiptHeading(order, ChainReceiptSync.getReceiptInfo()) + "\n");
            receiptHeading.put("font", "MEDIUM");
            receiptHeading.put("align", "CENTER");
            receiptHeading.put("line", false);
            printReceiptArray.put(receiptHeading);

            String stringBuilderInvoice = "";
            stringBuilderInvoice += "Invoice No." + order.getInvoiceNumber() + "\n";
            // The counter is incremented before the print activity is started, so it counts
            // attempts.
            order.setNumReceiptPrints(order.getNumReceiptPrints() + 1);

            invoiceNumber.put("text", stringBuilderInvoice);
            invoiceNumber.put("font", "MEDIUM");
            invoiceNumber.put("align", "CENTER");
            invoiceNumber.put("line", true);
            printReceiptArray.put(invoiceNumber);

            int columnWidth = 30;
            String detailsTag = "";
            //All Address information
            detailsTag += String.format("%-" + (columnWidth + 14) + "s", PrintUtils.createHeader(ChainReceiptSync.getReceiptInfo(), order, columnWidth));


            if (order.getCustomerList().size() > 0 && ((Customer) order.getCustomerList().get(0)).getPhone().length() > 0) {
                detailsTag += PrintUtils.getCustomerDetails(order);
            }

            detailsTag += PrintUtils.getLineData(columnWidth);

            detailsTag += getPaymentText(order.getPaymentList(), 15, 15, columnWidth);

            detailsTag += PrintUtils.getLineData(columnWidth);

            // This row is 15+1+8+1+7 = 32 characters wide.
            detailsTag += String.format("%-" + 15 + "s %" + (8) + "s %" + (7) + "s\n", "Item", "Qty", "Price");
            detailsTag += PrintUtils.getLineData(columnWidth);
            detailsTag += getProductListDetailsNew(ChainReceiptSync.getReceiptInfo(), ChainReceiptSync.getChainInfo(), order, order.getProductsList(), 16, 7, 8, 15, 15, 58);

            productDetails.put("text", detailsTag);
            productDetails.put("font", "MEDIUM");
            productDetails.put("align", "LEFT");
            productDetails.put("line", true);
            printReceiptArray.put(productDetails);

            String stringBuilderPriceDetails = "";

            // Closed bills show the subtotal from the item sales plus discounts and charges. Open
            // bills show the net bill plus the tax map built from the open bill.
            if (!(order.isOpenBill())) {

                Double[] values = getItemSales(order.getProductsList());
                double subTotalAmount = values[0];
                subTotalAmount = StringUtils.roundDouble(subTotalAmount, CommonUtils.ROUNDING_NUMBER);
                // values[0] is the subtotal and values[1] the total quantity. The item count is
                // the number of bundle-wise entries, for example "3 Items(5 Qty)". Each row is
                // 15+1+15 = 31 characters.
                stringBuilderPriceDetails += String.format("%-" + 15 + "s %" + (15) + "s\n", createBundleWiseData(order.getProductsList()).size() + " Items("+ CommonUtils.removeLastFromDouble(values[1]) + " Qty)", StringUtils.displayDouble(subTotalAmount));

                stringBuilderPriceDetails = printDiscountAndCharges(stringBuilderPriceDetails, 15, 15, order.getProductsList());
            } else {

                createTaxMapForOpenBill(order.getOpenBill());

                String amountdoubleValue = new String(StringUtils.displayDouble(StringUtils.roundDouble(order.getNetBill(), CommonUtils.ROUNDING_NUMBER)));
                stringBuilderPriceDetails += String.format("%-" + 15 + "s %" + (15) + "s\n", order.getProductsList().size()+" Items", amountdoubleValue);
                stringBuilderPriceDetails = printOpenBillTaxAndCharges(stringBuilderPriceDetails, 15, 15);
            }


            // The rounding row appears only when rounding of the final amount is switched on.
            if (AppSettings.getRoundFinalAmount(QBApp.getInstance())) {
                String roundingText = new String("Rounding");
                String roundingValue = new String(StringUtils.displayDouble(order.getRounding()));
                stringBuilderPriceDetails += String.format("%-" + 15 + "s %" + (15) + "s\n", roundingText, roundingValue);
            }

            String totalText = new String(QBApp.getInstance().getString(R.string.total_amount));
            String totalValue = new String(StringUtils.displayDouble((order.getGrossBill())));
            stringBuilderPriceDetails += String.format("%-" + 15 + "s %" + (15) + "s\n", totalText, totalValue);

            String changeBackText = new String("Change Back(Cash)");
            String changeBackValue = new String(StringUtils.displayDouble(StringUtils.roundDouble(order.getChangeAmount(), CommonUtils.ROUNDING_NUMBER)));
            stringBuilderPriceDetails += String.format("%-" + 15 + "s %" + (15) + "s\n", changeBackText, changeBackValue);

            priceDetails.put("text", stringBuilderPriceDetails);
            priceDetails.put("font", "MEDIUM");
            priceDetails.put("align", "LEFT");
            priceDetails.put("line", true);
            printReceiptArray.put(priceDetails);

            JSONObject footerObj = new JSONObject();
            // When the configured footer is empty, a fixed thank-you line is printed instead.
            footerObj.put("text", (!StringUtils.isEmpty(PrintUtils.getFooter()) ? PrintUtils.getFooter() : "Thank you for visiting! \n"));
            footerObj.put("font", "MEDIUM");
            footerObj.put("align", "CENTER");
            footerObj.put("line", true);
            printReceiptArray.put(footerObj);

            // The receiving activity reads the blocks from the "print_receipt_array" key.
            printObj.put("print_receipt_array", printReceiptArray);
            printForApnaPay(activity, printObj);

        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }

    }

    /**
     * Sends the print data to an external activity through an explicit component. If that package
     * is not installed, startActivity throws ActivityNotFoundException. This method does not catch
     * it; apnaPay's catch logs it.
     */
    public static void printForApnaPay(Activity activity, JSONObject printObj) {
        Intent intent = new Intent(Intent.ACTION_MAIN);

        ComponentName componentName = new ComponentName("com.apnapay.szzt", "com.apnapay.szzt.PrintActivity");
        intent.setComponent(componentName);
        intent.putExtra("package", activity.getPackageName());
        intent.putExtra("utility_name", "print");
        // The whole receipt travels as one JSON string in the "print_data" extra.
        intent.putExtra("print_data", printObj.toString());
        // Both extras name this app's MainActivity by its full class name, so renaming or moving
        // that class means updating these strings.
        intent.putExtra("activity_path", "com.ixvefen.application.mpos.activities.MainActivity");
        intent.putExtra("activity", "com.ixvefen.application.mpos.activities.MainActivity");

        // FLAG_ACTIVITY_NEW_TASK starts the print activity in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }


}
