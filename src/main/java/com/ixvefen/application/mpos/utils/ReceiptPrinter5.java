/*
 * Builds order, item and void receipts and sends them to three kinds of printer: an Epson printer
 * through the ePOS-Print Builder, a Sunmi-style built-in printer through the IWoyouService AIDL
 * interface, and generic Bluetooth printers by writing bytes to each BluetoothSocket's output
 * stream. Every path assembles the same shape of text: an optional order type, a header from
 * createHeader or getPrintingHeader, an Item/Qty heading, then one block per item whose name is
 * cut by splitEqually at a printer-specific width and whose quantity is formatted by
 * removeLastFromDouble. The Sunmi order path runs on TaskExecutor and each Bluetooth path starts
 * its own Thread, so those return before printing ends, while printVoidReceipt and the Epson path
 * run on the calling thread. The static charge, tax and discount maps are shared by all calls and
 * are cleared at the start of the Epson and Sunmi order prints. The print methods catch their own
 * exceptions and report them with toasts or logs.
 */
package com.ixvefen.application.mpos.utils;

import android.app.Activity;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.RemoteException;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Chain;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.OrderLineItem;
import com.ixvefen.application.mpos.models.OrderRecord;
import com.ixvefen.application.mpos.models.Receipt;
import com.ixvefen.application.mpos.models.Store;
import com.epson.eposprint.Builder;
import com.epson.eposprint.EposException;

import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import woyou.aidlservice.jiuiv5.ICallback;
import woyou.aidlservice.jiuiv5.IWoyouService;

public class ReceiptPrinter5 {
    /**
     * Timeout passed to the Epson printer's sendData call in printTextByEpson.
     */
    static final int SEND_TIMEOUT = 100000;
    private static final int LINE_CHARS = 42;
    /**
     * Character widths at which item names are cut with splitEqually: 29 on the Epson path, 20 on
     * the Sunmi paths, 24 on the two-inch Bluetooth layouts and ITEM_NAME_SIZE (29) on the wider
     * Bluetooth layouts.
     */
    private static final int ITEM_NAME_SIZE_EPSON = 29;
    private static final int ITEM_NAME_SIZE_SUNMI = 20;
    private static final int ITEM_NAME_SIZE_SUNMI_REPORT = 14;
    private static final int ITEM_NAME_SIZE_OTHER_BLUETOOTH_PRINTER = 24;
    private static final int ITEM_NAME_SIZE_POSIFLEX = 29;
    private static final int ITEM_NAME_SIZE = 29;
    private static final long PRINTING_SLEEP_TIME = 300;
    private static final long PRINTING_TIME = 2200;
    /**
     * Static maps shared by every caller: this one, mCartTaxAmount and mCartDiscountList are
     * cleared by both the Epson and the Sunmi order prints, while mCartTaxAmountOpenBill is
     * cleared only by the Sunmi print.
     */
    public static LinkedHashMap<String, Double> mCartAdditionalChargeAmount = new LinkedHashMap<>();
    static Bitmap mBitmap;
    private static LinkedHashMap<String, Double> mCartTaxAmount = new LinkedHashMap<>();
    private static LinkedHashMap<String, Double> mCartTaxAmountOpenBill = new LinkedHashMap<>();
    public static LinkedHashMap<String, Double> mCartDiscountList = new LinkedHashMap<>();

    /**
     * Builds an Epson ePOS-Print command buffer for the order and sends it synchronously on the
     * calling thread, with the order type centered and everything after it left-aligned.
     */
    public static void printTextByEpson(Context mContext, Order orders) {
        Builder builder = null;
         try {
            // The Builder is created per call and takes the Context; everything added below stays
            // in its command buffer until sendData.
            builder = new Builder("",
                    0, mContext);

            // getBuilderFont(2) maps to FONT_C and getBuilderAlign(1) maps to ALIGN_CENTER, so the
            // order-type line prints centered in font C.
            builder.addTextFont(
                    getBuilderFont(2));
            builder.addTextAlign(
                    getBuilderAlign(1));

            // 10 is not a case in getBuilderLanguage, so it falls to the default and gives
            // MODEL_ANK.
            builder.addTextLang(
                    getBuilderLanguage(
                            10));
            builder.addTextSize(1,1);

            // Underline comes from getBuilderStyleUnderline (off) and bold from
            // getBuilderStyleBold (on); the style stays in effect for all text added after it.
            builder.addTextStyle(
                    0,
                    getBuilderStyleUnderline(),
                    getBuilderStyleBold(),
                    1);

            builder.addText("");
             // When the order type is empty the line is skipped entirely, so no blank line is left
             // at the top.
             if(!StringUtils.isEmpty(orders.getOrderType()))
                 builder.addText(orders.getOrderType()+"\n");

            // 3 is not a case in getBuilderAlign, so this falls back to ALIGN_LEFT for the header
            // and the item lines.
            builder.addTextAlign(
                    getBuilderAlign(3));

            builder.addTextSize(1,1);
            builder.addText("");
            // createHeader reads the current time here, so the print time on paper is when the
            // buffer was built.
            builder.addText(createHeader(orders));
            // The font switches to FONT_B for the column heading, then to FONT_A
            // (getBuilderFont(0)) for the item rows.
            builder.addTextFont(
                    getBuilderFont(1));
            builder.addText("");
            builder.addText(String.format("", "Item","Qty"));

            builder.addText("");

            builder.addTextFont(
                    getBuilderFont(0));
            // Cleared before the item loop so values an earlier receipt left in these shared maps
            // are dropped; the open-bill tax map is not cleared on this path.
            mCartAdditionalChargeAmount.clear();
            mCartTaxAmount.clear();
            mCartDiscountList.clear();
            for (OrderItem mAppOrderItem : orders.getProductsList()) {
                String productName = mAppOrderItem.getProductName();
                String size = "";
                // Names longer than 29 characters are cut into 29-character pieces, and only the
                // first piece carries the quantity. The quantity is cast to int, so 2.0 prints as
                // 2 and 1.5 is truncated to 1. A 65-character name gives pieces of 29, 29 and 7.
                if (productName.length() > ITEM_NAME_SIZE_EPSON) {
                    List<String> strings = splitEqually(productName, ITEM_NAME_SIZE_EPSON);
                    productName = "";
                    for (int i = 0; i < strings.size(); i++) {
                        if (i == 0){
                            productName = productName + String.format("", strings.get(i), (int) mAppOrderItem.getQuantityOrdered());
                        }
                        else{
                            productName = productName + String.format("", strings.get(i), "");
                        }
                    }
                }
                else
                {
                    productName = "" + String.format("", productName, (int) mAppOrderItem.getQuantityOrdered());
                }

               // Size text uses the same 29-character cut, and only a size short enough for one
               // piece gets the "Size: " prefix.
               if (!StringUtils.isEmpty(mAppOrderItem.getSizeName())) {
                    if(mAppOrderItem.getSizeName().length()>ITEM_NAME_SIZE_EPSON){
                        List<String> strings =splitEqually(mAppOrderItem.getSizeName(),ITEM_NAME_SIZE_EPSON);
                        size = "";
                        for (int i =0 ; i<strings.size(); i++){
                            size=size+ String.format("", strings.get(i),  "");
                        }
                    }
                   else
                    size = String.format("", "Size: " + mAppOrderItem.getSizeName()  ,  "");
                }

                // Each item goes into the buffer as one text call, so its name and size pieces
                // stay together.
                builder.addText(productName+size);
            }
            // Feeds two lines after the last item.
            builder.addFeedLine(2);

            // These one-element arrays are out parameters that sendData fills with the printer
            // status and battery values.
            int[] status = new int[1];

            int[] battery = new int[1];
            try
            {
                // Sends through the Epson printer object held by QBApp. On success the status text
                // for 0 is shown; an EposException shows the status the printer reported instead.
                QBApp.getEpsonPrinter().sendData(builder, SEND_TIMEOUT, status, battery);
                CommonUtils.showToast(mContext, CommonUtils.getEposStatusText(0));

            }
            catch (EposException e)

            {
                CommonUtils.showToast(mContext, "Error " + CommonUtils.getEposStatusText(e.getPrinterStatus()));

            }


        } catch (Exception e) {
            // Any other failure while building or sending ends here with a generic toast, for
            // example an exception from a null field on the order.
            CommonUtils.showToast(mContext, "Error in printing  ");
        }
        // The command buffer is cleared after every attempt, whether sending succeeded or failed,
        // and any error from clearing is ignored.
        if (builder != null) {
            try {
                builder.clearCommandBuffer();
            } catch (Exception e) {
            }
        }
    }


    /**
     * Parses a line-space setting and returns 0 when parsing fails. Integer.parseInt throws
     * NumberFormatException for null and for non-numeric text, so "12" gives 12 and "abc" or null
     * gives 0.
     */
    private static int getBuilderLineSpace(String lineSpace) {
        try {
            return Integer.parseInt(lineSpace);
        } catch (Exception e) {
            return 0;
        }
    }


    /**
     * Builds the shop header for void receipts from three records: the store, the chain and the
     * receipt settings. Each section prints only when its receipt flag is on and its value is
     * non-empty, in a fixed order: company, brand, store name, company address, store address,
     * contact, then tax identifiers. Every line ends with a newline, and if nothing qualifies the
     * result is an empty string.
     */
    public static String getPrintingHeader() {
        // All three records are read again on every call, so a settings change shows on the next
        // print.
        Store mStore = StoreDbUtils.getStoreInfo();
        Chain mChain = ChainReceiptSync.getChainInfo();
        Receipt mReceipt = ChainReceiptSync.getReceiptInfo();
        String header = "";
        if(mReceipt.isShowCompanyName()&& !StringUtils.isEmpty(mChain.getCompanyName()))
            header = mChain.getCompanyName()+"\n";
        if(mReceipt.isShowBrandName()&& !StringUtils.isEmpty(mChain.getBrandName()))
            header = header+mChain.getBrandName()+"\n";
        if(mReceipt.isShowStoreName() && !StringUtils.isEmpty(mStore.getStoreName()))
            header = header+mStore.getStoreName()+"\n";
        if(mReceipt.isShowCompanyAddress()){
            if(!StringUtils.isEmpty(mChain.getRegAddLine1()))
                header = header+mChain.getRegAddLine1()+"\n";
            if(!StringUtils.isEmpty(mChain.getRegAddLine2()))
                header = header+mChain.getRegAddLine2()+"\n";
        }
        if(mReceipt.isShowStoreAddress()){
            if(!StringUtils.isEmpty(mStore.getOutletAddLine1()))
                header = header+mStore.getOutletAddLine1()+"\n";
            if(!StringUtils.isEmpty(mStore.getOutletAddLine2()))
                header = header+mStore.getOutletAddLine2()+"\n";
            if(!StringUtils.isEmpty(mStore.getOutletAddCity()))
                header = header+mStore.getOutletAddCity()+"\n";
            if(!StringUtils.isEmpty(mStore.getOutletAddState()))
                header = header+mStore.getOutletAddState()+"\n";
            // A pincode stored as "0" is treated as absent and skipped.
            if(!StringUtils.isEmpty(mStore.getOutletAddPincode()) && !mStore.getOutletAddPincode().equalsIgnoreCase("0"))
                header = header+"Pincode: "+mStore.getOutletAddPincode()+"\n";
        }

        if(mReceipt.isShowContactInfo()){
            if(!StringUtils.isEmpty(mStore.getOutletPhone()))
                header = header+"Contact No.: "+mStore.getOutletPhone()+"\n";
            if(!StringUtils.isEmpty(mStore.getOutletEmail()))
                header = header+"Email: "+mStore.getOutletEmail()+"\n";
        }

       // For TIN, CIN and GST the store value wins. The chain value is used only when the flag is
       // on and the store value is empty, so at most one line of each kind prints.
       if(mReceipt.isShowTinNumber() && !StringUtils.isEmpty(mStore.getTinNumber()))
           header = header+""+mStore.getTinNumber()+"\n";
        else if(mReceipt.isShowTinNumber() && !StringUtils.isEmpty(mChain.getTinNumber()))
            header = header+""+mChain.getTinNumber()+"\n";

        if(mReceipt.isShowCinNumber() && !StringUtils.isEmpty(mStore.getCinNumber()))
            header = header+""+mStore.getCinNumber()+"\n";
        else if(mReceipt.isShowCinNumber() && !StringUtils.isEmpty(mChain.getCinNumber()))
            header = header+""+mChain.getCinNumber()+"\n";

        if(mReceipt.isShowGstNo() && !StringUtils.isEmpty(mStore.getGstNumber()))
            header = header+"GST Number : "+mStore.getGstNumber()+"\n";
        else if(mReceipt.isShowGstNo() && !StringUtils.isEmpty(mChain.getGstNumber()))
            header = header+"GST Number : "+mChain.getGstNumber()+"\n";



        return header;
    }

    /**
     * Returns labelled lines for the first customer on the order only. A null or empty customer
     * list gives an empty string, and each empty field is skipped.
     */
    public static String getCustomerDetails(Order order) {
        String customerInfo = "";
        List<Customer> customerList = order.getCustomerList();
        if(customerList !=null&& order.getCustomerList().size()>0)
        {
            Customer customer = order.getCustomerList().get(0);
            if(!StringUtils.isEmpty(customer.getFirstName()))
                customerInfo = "Customer Name: "+customer.getFirstName()+"\n";
            if(!StringUtils.isEmpty(customer.getPhone()))
                customerInfo = customerInfo+"Phone: "+customer.getPhone()+"\n";
            // Only the first line of the first address is printed, and only when the address list
            // exists, is non-empty and that line has text.
            if(customer.getAddressList()!=null && customer.getAddressList().size()>0 && !StringUtils.isEmpty(customer.getAddressList().get(0).getAddressLine1()))
                customerInfo = customerInfo+"Address: "+customer.getAddressList().get(0).getAddressLine1()+"\n";
            if(!StringUtils.isEmpty(customer.getNotes()))
                customerInfo = customerInfo+"Notes: "+customer.getNotes()+"\n";

        }


        return customerInfo;
    }

    /**
     * Prints an order's item list on a Sunmi-style printer through the bound IWoyouService. It
     * returns at once when the default printer is disabled in preferences.
     */
    public static void printBySunmiPrinter(ICallback callback, IWoyouService woyouService, Order mOrder) {
        if (AppPreferences.getDisableDefaultPrinter(QBApp.getInstance()))
            return;
        try {
            // A null service means no printer is bound, so the user gets a no-printer toast
            // instead.
            if (woyouService != null) {
                // The AIDL calls run as a TaskExecutor task, so this method returns before
                // printing finishes; the order and the shared maps are read and cleared from that
                // background task.
                TaskExecutor.getInstance().executeTask(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            // Alignment 1 centers the title and order type; alignment 0 below
                            // switches to left for the header and items.
                            woyouService.setAlignment(1, callback);
                            woyouService.lineWrap(1, callback);
                            woyouService.printTextWithFont("", "", 35f,callback);
                            if(!StringUtils.isEmpty(mOrder.getOrderType()))
                                woyouService.printTextWithFont( mOrder.getOrderType()+"\n", "", 26f,callback);
                            woyouService.setAlignment(0, callback);
                            woyouService.printText("", callback);
                            woyouService.printTextWithFont(ReceiptPrinter5.createHeader(mOrder), "", 24f, callback);
                            woyouService.printText("", callback);
                            woyouService.lineWrap(1, callback);
                            woyouService.printOriginalText(String.format("", "Item", "Qty"), callback);
                            woyouService.printText("", callback);
                            // The shared maps are cleared on the worker thread just before the
                            // item loop, including the open-bill tax map that the Epson path
                            // leaves untouched.
                            mCartAdditionalChargeAmount.clear();
                            mCartTaxAmountOpenBill.clear();
                            mCartTaxAmount.clear();
                            mCartDiscountList.clear();

                            for (OrderItem mAppOrderItem : mOrder.getProductsList()) {
                                String productName = mAppOrderItem.getProductName();
                                StringUtils.roundDouble(mAppOrderItem.getProductBasePrice() * mAppOrderItem.getQuantityOrdered(), CommonUtils.ROUNDING_NUMBER);
                                // Names over 20 characters are cut into 20-character pieces with
                                // the quantity on the first piece only. removeLastFromDouble
                                // prints 2.0 as "2" and 1.5 as "1.5", so fractional quantities
                                // survive on this path.
                                if (productName.length() > ITEM_NAME_SIZE_SUNMI) {
                                    List<String> strings = splitEqually(productName, ITEM_NAME_SIZE_SUNMI);
                                    productName = "";
                                    for (int i = 0; i < strings.size(); i++) {
                                        if (i == 0)
                                            productName = productName + String.format("", strings.get(i), removeLastFromDouble(mAppOrderItem.getQuantityOrdered()));
                                        else
                                            productName = productName + String.format("", strings.get(i), "");
                                    }
                                } else {
                                 productName = "" + String.format("", productName, removeLastFromDouble(mAppOrderItem.getQuantityOrdered()));
                                }
                                // The variant name prints as the size here: it is cut at 20
                                // characters when long and prefixed "Size: " when short.
                                if(!StringUtils.isEmpty(mAppOrderItem.getVariantName())){
                                    if(mAppOrderItem.getVariantName().length()>ITEM_NAME_SIZE_SUNMI){
                                        List<String> strings =splitEqually(mAppOrderItem.getVariantName(),ITEM_NAME_SIZE_SUNMI);
                                        String sizesName = "";
                                        for (int i =0 ; i<strings.size(); i++){
                                            sizesName=sizesName+ String.format("", strings.get(i),  "");
                                        }
                                        productName = productName+sizesName;
                                    }
                                    else
                                        productName = productName + String.format("", "Size: " + mAppOrderItem.getVariantName()  ,  "");
                                }

                                String hsnCode = "";
                                // The HSN or SAC code block is added only when the item has a
                                // code.
                                if(!StringUtils.isEmpty(mAppOrderItem.getHSNOrSACCode())){
                                     hsnCode= String.format("", ""+mAppOrderItem.getHSNOrSACCode(),"");
                                }
                                productName=productName+hsnCode;

                                // Each item goes out as one 22-point text call with its name, size
                                // and code pieces joined.
                                woyouService.printTextWithFont(productName, "", 22f,callback);
                            }
                            woyouService.printText("", callback);
                            // Feeds four lines after the list.
                            woyouService.lineWrap(4, callback);
                        } catch (RemoteException e) {
                            // A RemoteException from the service stops the rest of the list. It is
                            // only logged, so the user sees nothing.
                            ErrorHelper.LogD("Exception", e.getMessage());
                        }
                    }
                });
            } else {
                CommonUtils.showToast(QBApp.getInstance(), QBApp.getInstance().getString(R.string.no_printer_msg));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns the receipt footer followed by a newline. It returns an empty string when there are
     * no receipt settings or the footer is null or empty.
     */
    public static String getFooter(){
        Receipt mReceipt = ChainReceiptSync.getReceiptInfo();
        return mReceipt != null && mReceipt.getFooter()!=null && !StringUtils.isEmpty(mReceipt.getFooter())? mReceipt.getFooter()+"\n" : "";
    }


    /**
     * Prints a void slip through the Sunmi service directly on the calling thread, unlike
     * printBySunmiPrinter. The order number, void time and void user come from the void record,
     * and the order time comes from the order.
     */
    public static void printVoidReceipt(final ICallback callback, final IWoyouService woyouService, final OrderRecord voidRecord, Order order, HashMap<String, Double> mCartAdditionalCharge) {
        try {
            final Order mOrder = order;
            // There is no null check on the service here, so a null service throws
            // NullPointerException on this first call and the catch at the end logs it.
            woyouService.setAlignment(1, callback);
            ChainReceiptSync.getReceiptInfo();
            woyouService.setAlignment(1, callback);
            woyouService.printTextWithFont("", "", 35f,callback);
            woyouService.setAlignment(0, callback);
            woyouService.printText("", callback);
            // The print time is the moment this call runs.
            woyouService.printTextWithFont( "Order No.: "+voidRecord.getOrderID()+"\n" +
                    "Order Time.: "+mOrder.getOrderCreationTimeLocal()+"\n" +
                    "Void Time : "+voidRecord.getVoidTimeLocal()+"\n" +
                    "Print Time : "+CommonUtils.getCurrentDateTime()+"\n" +
                    "Void User: "+voidRecord.getUserName()+"\n", "", 22f, callback);
            woyouService.printText("", callback);
            woyouService.lineWrap(1, callback);
            woyouService.printOriginalText(String.format("", "Item", "Qty"), callback);
            woyouService.printText("", callback);

            // Items come from the void record, and the quantity shown is the voided quantity, not
            // the ordered one.
            for (OrderLineItem mAppOrderItem : voidRecord.getOrderItemList()) {
                String productName = mAppOrderItem.getProductName();
                if (productName.length() > ITEM_NAME_SIZE_SUNMI) {
                    List<String> strings = splitEqually(productName, ITEM_NAME_SIZE_SUNMI);
                    productName = "";
                    for (int i = 0; i < strings.size(); i++) {
                        if (i == 0)
                            productName = productName + String.format("", strings.get(i), removeLastFromDouble(mAppOrderItem.getVoidQuantity()));
                        else
                            productName = productName + String.format("", strings.get(i), "");
                    }
                } else {
                    productName = "" + String.format("", productName, removeLastFromDouble(mAppOrderItem.getVoidQuantity()));

                }
                // Void line items use their size name, cut at 20 characters like the product name.
                if(!StringUtils.isEmpty(mAppOrderItem.getSizeName())){
                    if(mAppOrderItem.getSizeName().length()>ITEM_NAME_SIZE_SUNMI){
                        List<String> strings =splitEqually(mAppOrderItem.getSizeName(),ITEM_NAME_SIZE_SUNMI);
                        String  sizesName = "";
                        for (int i =0 ; i<strings.size(); i++){
                            sizesName=sizesName+ String.format("", strings.get(i),  "");
                        }
                        productName = productName+sizesName;
                    }
                    else
                        productName = productName + String.format("", "Size: " + mAppOrderItem.getSizeName()  ,  "");
                 }
                String hsnCode = "";
                if(!StringUtils.isEmpty(mAppOrderItem.getHSNOrSACCode())){
                    hsnCode= String.format("", ""+mAppOrderItem.getHSNOrSACCode(),"");
                }
                productName=productName+hsnCode;

                woyouService.printTextWithFont(productName, "", 22f,callback);
            }
            woyouService.printText("", callback);
            // Feeds three lines after the list.
            woyouService.lineWrap(3, callback);

        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }

    }

    /**
     * Sums base price times void quantity over the line items; an empty list gives 0.0. For 50.0 ×
     * 2 and 30.0 × 1 the total is 130.0. No rounding is applied, so binary floating-point error
     * can remain in the sum.
     */
    public static double calculateAmount(List<OrderLineItem> mItems) {
        double totalAmount = 0.0;
        for (OrderLineItem order : mItems) {
            totalAmount = totalAmount + order.getProductBasePrice() * order.getVoidQuantity();
        }
        return totalAmount;
    }

    /**
     * Formats with at most two decimals and no trailing zeros: 2.0 gives "2", 1.50 gives "1.5" and
     * 1.256 gives "1.26". The decimal separator follows the default locale.
     */
    public static String removeLastFromDouble(double val) {
        return new DecimalFormat("0.##").format(val);
    }

    /**
     * Writes the order receipt to every socket in the list on a new background thread, cutting
     * names at 29 characters.
     */
    public static void printDefaultReceipt(final Activity activity, final Order mAppOrder, final List<BluetoothSocket> mSocket) {
        Thread t = new Thread() {
            @Override
            public void run() {
                try {
                    // A null socket shows a not-connected toast and the loop moves on to the next
                    // socket. Any exception ends the loop for all remaining sockets and is logged.
                    for (BluetoothSocket socketData : mSocket) {
                        BluetoothSocket socket = socketData;
                        if (socket != null) {

                            // The stream belongs to the socket and is not closed here, so the
                            // connection stays open for later prints.
                            OutputStream outputStream = socket.getOutputStream();
                            String printOrderType = "";
                            if(!StringUtils.isEmpty(mAppOrder.getOrderType()))
                                printOrderType = printOrderType+mAppOrder.getOrderType()+"\n";
                            byte[] printFormat = new byte[]{};
                            outputStream.write(printFormat);
                            // The order-type line is written and flushed first, encoded with the
                            // platform default charset by getBytes.
                            outputStream.write(printOrderType.getBytes());
                            outputStream.flush();
                            // The print counter grows once per non-null socket, so printing the
                            // same order to two printers adds 2.
                            mAppOrder.setNumReceiptPrints(mAppOrder.getNumReceiptPrints()+1);
                            String BOLD = "";
                            // The header, heading and item text are gathered into printTitle and
                            // written in a single call after the item loop.
                            String printTitle = BOLD+ String.format("", ReceiptPrinter5.createHeader(mAppOrder));


                            String printingHeader = BOLD + "";
                            printTitle = printTitle + printingHeader;

                            String printServed = BOLD + String.format("", "Item", "Qty");
                            printTitle = printTitle + printServed + "\n";

                            String boDivider = BOLD+"";
                            printTitle = printTitle + boDivider;
                            for (OrderItem mAppOrderItem : mAppOrder.getProductsList()) {
                                String productName = mAppOrderItem.getProductName();
                                double subTotal = mAppOrderItem.getItemsSales();
                                if (productName.length() > ITEM_NAME_SIZE) {
                                    List<String> strings = splitEqually(productName, ITEM_NAME_SIZE);
                                    productName = "";
                                    for (int i = 0; i < strings.size(); i++) {
                                        if (i == 0)
                                            productName = productName + String.format("", strings.get(i), removeLastFromDouble(mAppOrderItem.getQuantityOrdered()));
                                        else
                                            productName = productName + String.format("", strings.get(i), "");
                                    }
                                } else {
                                    productName = "" + String.format("", productName, removeLastFromDouble(mAppOrderItem.getQuantityOrdered()));
                                }
                                // On this path the variant name is appended without being cut,
                                // whatever its length.
                                if(!StringUtils.isEmpty(mAppOrderItem.getVariantName())){
                                        productName = productName +  String.format("", "Size: " + mAppOrderItem.getVariantName()  ,  "");
                                }
                                String hsnCode = "";
                                if(!StringUtils.isEmpty(mAppOrderItem.getHSNOrSACCode())){
                                    hsnCode=   String.format("", ""+mAppOrderItem.getHSNOrSACCode(),"");
                                }
                                productName=productName+hsnCode;

                                printTitle = printTitle + productName;

                            }

                            printTitle = printTitle + BOLD+"";
                            // Two newlines and a space end the text before the trailing command
                            // bytes.
                            printTitle = printTitle + "\n\n ";
                            byte[] bytes2 = printTitle.getBytes();
                            outputStream.write(bytes2);

                            // ESC/POS: GS h 162 (barcode height), GS w 2 (barcode width)
                            outputStream.write(intToByteArray(0x1D));
                            outputStream.write(intToByteArray(0x68));
                            outputStream.write(intToByteArray(0xA2));
                            outputStream.write(intToByteArray(0x1D));
                            outputStream.write(intToByteArray(0x77));
                            outputStream.write(intToByteArray(0x02));
                            outputStream.flush();
                        }
                        else {
                            CommonUtils.showToast(QBApp.getInstance(), QBApp.getInstance().getString(R.string.printer_not_connected));
                        }
                    }


                } catch (Exception mEx) {
                    ErrorHelper.LogE("MainActivity", mEx + "");
                }
            }
        };
        t.start();

    }

    /**
     * Follows the same flow as printDefaultReceipt for narrower printers: names are cut at 24
     * characters, and the variant and HSN blocks are appended after the name pieces.
     */
    public static void printDefaultReceiptForTwoInch(final Activity activity, final Order mAppOrder, final List<BluetoothSocket> mSocket) {
        Thread t = new Thread() {
            @Override
            public void run() {
                try {


                    for (BluetoothSocket socketData : mSocket) {
                        BluetoothSocket socket = socketData;
                        if (socket != null) {

                            OutputStream outputStream = socket.getOutputStream();
                            String printOrderType = "";
                            if(!StringUtils.isEmpty(mAppOrder.getOrderType()))
                                printOrderType = printOrderType+mAppOrder.getOrderType()+"\n";
                            byte[] printFormat = new byte[]{};
                            outputStream.write(printFormat);
                            outputStream.write(printOrderType.getBytes());
                            outputStream.flush();
                            // Uses the same per-socket increment as printDefaultReceipt.
                            mAppOrder.setNumReceiptPrints(mAppOrder.getNumReceiptPrints()+1);
                            String printTitle = ""+ String.format("", ReceiptPrinter5.createHeader(mAppOrder));


                            printTitle = printTitle + "";


                            printTitle = printTitle + ""+ String.format("", "Item", "Qty");
                            printTitle = printTitle + "\n";

                            printTitle = printTitle + "";
                            for (OrderItem mAppOrderItem : mAppOrder.getProductsList()) {
                                String productName = mAppOrderItem.getProductName();
                                double subTotal = mAppOrderItem.getItemsSales();
                                if (productName.length() > ITEM_NAME_SIZE_OTHER_BLUETOOTH_PRINTER) {
                                    List<String> strings = splitEqually(productName, ITEM_NAME_SIZE_OTHER_BLUETOOTH_PRINTER);
                                    productName = "";

                                    for (int i = 0; i < strings.size(); i++) {
                                        if (i == 0)
                                            productName = productName + String.format("", strings.get(i), removeLastFromDouble(mAppOrderItem.getQuantityOrdered()));
                                        else
                                            productName = productName + String.format("", strings.get(i), "", "");
                                    }

                                } else {
                                    productName = "" + String.format("", productName, removeLastFromDouble(mAppOrderItem.getQuantityOrdered()));
                                }
                                String sizesRec = "";
                                if(!StringUtils.isEmpty(mAppOrderItem.getVariantName())){
                                    sizesRec =   String.format("", "Size: " + mAppOrderItem.getVariantName()  ,  "");
                                }
                                String hsnCode = "";
                                if(!StringUtils.isEmpty(mAppOrderItem.getHSNOrSACCode())){
                                    hsnCode= String.format("", ""+mAppOrderItem.getHSNOrSACCode(),"");
                                }
                                productName=productName+sizesRec+hsnCode;

                                printTitle = printTitle + productName;

                            }

                            printTitle = printTitle + ""+"";
                            printTitle = printTitle + "\n";
                            byte[] bytes2 = printTitle.getBytes();
                            // printFormat is written again before the body text.
                            outputStream.write(printFormat);
                            outputStream.write(bytes2);
                            // ESC/POS: GS h 162 (barcode height), GS w 2 (barcode width)
                            outputStream.write(intToByteArray(0x1D));
                            outputStream.write(intToByteArray(0x68));
                            outputStream.write(intToByteArray(0xA2));
                            outputStream.write(intToByteArray(0x1D));
                            outputStream.write(intToByteArray(0x77));
                            outputStream.write(intToByteArray(0x02));
                            outputStream.flush();
                        } else {
                            CommonUtils.showToast(QBApp.getInstance(), QBApp.getInstance().getString(R.string.printer_not_connected));
                        }
                    }

                } catch (Exception mEx) {
                    ErrorHelper.LogE("MainActivity", mEx + "");
                }
            }
        };
        t.start();

    }

    /**
     * Writes a void receipt to each socket on a new thread. It sends the shop header from
     * getPrintingHeader, then the order and void details including the remarks, then one block per
     * voided line item with names cut at 29 characters.
     */
    public static void printVoidReceiptWithOther(final Activity activity, final OrderRecord voidOrder, Order mOrder, final List<BluetoothSocket> mSocket) {
        Thread t = new Thread() {
            @Override
            public void run() {
                try {
                    for (BluetoothSocket socketData : mSocket) {
                        BluetoothSocket socket = socketData;
                        if (socket != null) {

                            // The header is rebuilt from the database for every socket, followed
                            // by a blank line, and flushed before the details.
                            String header = getPrintingHeader();
                            header = header+"\n";

                            OutputStream outputStream = socket.getOutputStream();
                            byte[] printFormat = new byte[]{};
                            outputStream.write(printFormat);
                            outputStream.write(header.getBytes());
                            outputStream.flush();

                            String boldd = "";
                            String billno = boldd + String.format("",
                                    "Order Number : "+mOrder.getOrderID()+"\n"+
                                            "Order Time : "+mOrder.getOrderCreationTimeLocal()+"\n"+
                                            "Void Time : "+voidOrder.getVoidTimeLocal()+"\n"+
                                            "Print Time : "+CommonUtils.getCurrentDateTime()+"\n"+
                                            "Void User: "+voidOrder.getUserName()+"\n"+
                                            "Remarks : "+voidOrder.getVoidRemarks()+"\n");

                            String menu = billno + boldd;
                            String divider = boldd + String.format("", "Item", "Qty");
                            String data = menu+divider+"\n"+boldd;
                            // The quantity shown is the voided quantity, and no size line is
                            // printed on this path.
                            for (OrderLineItem mAppOrderItem : voidOrder.getOrderItemList()) {
                                String productName = mAppOrderItem.getProductName();
                                if (productName.length() > ITEM_NAME_SIZE) {
                                    List<String> strings = splitEqually(productName, ITEM_NAME_SIZE);
                                    productName = "";
                                    for (int i = 0; i < strings.size(); i++) {
                                        if (i == 0){
                                            productName = productName + String.format("", strings.get(i),
                                                    removeLastFromDouble(mAppOrderItem.getVoidQuantity()));
                                        }
                                        else
                                            productName = productName + String.format("", strings.get(i), "");
                                    }
                                } else {
                                    productName = "" +
                                            String.format("", productName, removeLastFromDouble(mAppOrderItem.getVoidQuantity()));
                                }

                                String hsnCode = "";
                                if(!StringUtils.isEmpty(mAppOrderItem.getHSNOrSACCode())){
                                    hsnCode= String.format("", ""+mAppOrderItem.getHSNOrSACCode(),"");
                                }
                                productName=productName+hsnCode;

                                data = data + productName;

                            }
                            byte[] bytes2 = data.getBytes();
                            outputStream.write(bytes2);



                            // ESC/POS: GS h 162 (barcode height), GS w 2 (barcode width)
                            outputStream.write(intToByteArray(0x1D));
                            outputStream.write(intToByteArray(0x68));
                            outputStream.write(intToByteArray(0xA2));
                            outputStream.write(intToByteArray(0x1D));
                            outputStream.write(intToByteArray(0x77));
                            outputStream.write(intToByteArray(0x02));

                        } else {
                            CommonUtils.showToast(QBApp.getInstance(), QBApp.getInstance().getString(R.string.printer_not_connected));
                        }
                    }

                } catch (Exception mEx) {
                    ErrorHelper.LogE("MainActivity", mEx + "");
                }
            }
        };
        t.start();



    }


    /**
     * Two-inch form of printVoidReceiptWithOther. It cuts names at 24 characters and writes
     * printFormat again before the body.
     */
    public static void printVoidReceiptWithOtherForTwoInch(final Activity activity, final OrderRecord voidOrder, final Order mOrder, final List<BluetoothSocket> mSocket) {
        Thread t = new Thread() {
            @Override
            public void run() {
                try {
                    for (BluetoothSocket socketData : mSocket) {
                        BluetoothSocket socket = socketData;
                        if (socket != null) {

                            String header = getPrintingHeader();
                            header = header+"\n";

                            OutputStream outputStream = socket.getOutputStream();
                            byte[] printFormat = new byte[]{};
                            outputStream.write(printFormat);
                            outputStream.write(header.getBytes());
                            outputStream.flush();

                            String boldd = "";
                            String billno = boldd + String.format("",
                                    "Order Number : "+mOrder.getOrderID()+"\n"+
                                            "Order Time : "+mOrder.getOrderCreationTimeLocal()+"\n"+
                                            "Void Time : "+voidOrder.getVoidTimeLocal()+"\n"+
                                            "Print Time : "+CommonUtils.getCurrentDateTime()+"\n"+
                                            "Void User: "+voidOrder.getUserName()+"\n"+
                                            "Remarks : "+voidOrder.getVoidRemarks()+"\n");

                            String menu = billno + boldd;
                            String divider = boldd + String.format("", "Item", "Qty");
                            String data = menu+divider+"\n"+boldd;
                            // Names over 24 characters are cut into 24-character pieces, with the
                            // void quantity on the first piece only.
                            for (OrderLineItem mAppOrderItem : voidOrder.getOrderItemList()) {
                                String productName = mAppOrderItem.getProductName();
                                if (productName.length() > ITEM_NAME_SIZE_OTHER_BLUETOOTH_PRINTER) {
                                    List<String> strings = splitEqually(productName, ITEM_NAME_SIZE_OTHER_BLUETOOTH_PRINTER);
                                    productName = "";
                                    for (int i = 0; i < strings.size(); i++) {
                                        if (i == 0){
                                            productName = productName + String.format("", strings.get(i),
                                                    removeLastFromDouble(mAppOrderItem.getVoidQuantity()));
                                        }
                                        else
                                            productName = productName + String.format("", strings.get(i), "");
                                    }
                                } else {
                                    productName = "" +
                                            String.format("", productName, removeLastFromDouble(mAppOrderItem.getVoidQuantity()));
                                }

                                String hsnCode = "";
                                if(!StringUtils.isEmpty(mAppOrderItem.getHSNOrSACCode())){
                                    hsnCode= String.format("", ""+mAppOrderItem.getHSNOrSACCode(),"");
                                }
                                productName=productName+hsnCode;

                                data = data + productName;

                            }
                            byte[] bytes2 = data.getBytes();
                            outputStream.write(printFormat);
                            outputStream.write(bytes2);



                            // ESC/POS: GS h 162 (barcode height), GS w 2 (barcode width)
                            outputStream.write(intToByteArray(0x1D));
                            outputStream.write(intToByteArray(0x68));
                            outputStream.write(intToByteArray(0xA2));
                            outputStream.write(intToByteArray(0x1D));
                            outputStream.write(intToByteArray(0x77));
                            outputStream.write(intToByteArray(0x02));
                        } else {
                            CommonUtils.showToast(QBApp.getInstance(), QBApp.getInstance().getString(R.string.printer_not_connected));
                        }
                    }

                } catch (Exception mEx) {
                    ErrorHelper.LogE("MainActivity", mEx + "");
                }
            }
        };
        t.start();



    }



    /**
     * Returns the lowest 8 bits of the int. ByteBuffer writes big-endian, so the last of the four
     * bytes is the least significant. 0x1D gives 29 and 0xA2 gives (byte) -94, which
     * OutputStream.write sends as 0xA2 because write(int) uses only the low 8 bits.
     */
    public static byte intToByteArray(int i) {
        byte[] bytes = ByteBuffer.allocate(4).putInt(i).array();
        for (int k = 0; k < bytes.length; k++) {

        }
        return bytes[bytes.length - 1];
    }


    /**
     * Cuts the string into consecutive pieces of chunkSize characters, with the last piece shorter
     * when the length is not a multiple. A 65-character string with size 29 gives 29, 29 and 7. An
     * empty string gives an empty list; a chunkSize of 0 throws ArithmeticException in the
     * capacity division, and a null string throws NullPointerException.
     */
    public static List<String> splitEqually(String data, int chunkSize) {

        // The capacity is the ceiling of length / chunkSize, for example (65 + 28) / 29 = 3.
        List<String> holder = new ArrayList<>((data.length() + chunkSize - 1) / chunkSize);
        for (int start = 0; start < data.length(); start += chunkSize) {
            try {
                // Math.min clamps the end of the last piece to the string length.
                holder.add(data.substring(start, Math.min(data.length(), start + chunkSize)));
            } catch (Exception e) {
                holder.add(data.substring(start));
            }
        }
        return holder;
    }

    /**
     * Builds the order lines: order number, order time, print time from the current clock, a
     * remarks line only when the order has remarks, and the billing user, each ending in a
     * newline.
     */
    public static String createHeader(Order mAppOrder){
        return !StringUtils.isEmpty(mAppOrder.getOrderRemarks()) ?
                "Order No.: "+mAppOrder.getOrderID()+"\n"+"Order Time : "+mAppOrder.getOrderCreationTimeLocal()+"\n"+"Print Time : "+
                        CommonUtils.getCurrentDateTime()+"\n"+"Remarks: "+mAppOrder.getOrderRemarks()+"\nBilling User: "+
                        mAppOrder.getBillingUsername()+"\n"
                :
                "Order No.: "+mAppOrder.getOrderID()+"\n"+"Order Time : "+mAppOrder.getOrderCreationTimeLocal()+"\n"+"Print Time : "+
                        CommonUtils.getCurrentDateTime()+"\nBilling User: "+mAppOrder.getBillingUsername()+"\n";
    }

    /**
     * Maps 1 to center and 2 to right; any other value, including 0 and 3, gives left.
     */
    private static int getBuilderAlign(int nAlign) {
        int nBuilderAlign = Builder.ALIGN_LEFT;

        switch (nAlign) {
            case 1:
                nBuilderAlign = Builder.ALIGN_CENTER;
                break;
            case 2:
                nBuilderAlign = Builder.ALIGN_RIGHT;
                break;
            default:
                break;
        }
        return nBuilderAlign;
    }

    /**
     * Maps 1 to 4 to fonts B to E; 0 and any other value give FONT_A.
     */
    private static int getBuilderFont(int nFont) {
        int nBuilderFont = Builder.FONT_A;
        switch (nFont) {
            case 1:
                nBuilderFont = Builder.FONT_B;
                break;
            case 2:
                nBuilderFont = Builder.FONT_C;
                break;
            case 3:
                nBuilderFont = Builder.FONT_D;
                break;
            case 4:
                nBuilderFont = Builder.FONT_E;
                break;
            default:
                break;
        }
        return nBuilderFont;
    }

    /**
     * Maps 1 to 6 to the Japanese, Chinese, Taiwan, Korean, Thai and South Asia models; any other
     * value gives MODEL_ANK.
     */
    private static int getBuilderLanguage(int nLang) {
        int nBuilderLang = Builder.MODEL_ANK;
        switch (nLang) {
            case 1:
                nBuilderLang = Builder.MODEL_JAPANESE;
                break;
            case 2:
                nBuilderLang = Builder.MODEL_CHINESE;
                break;
            case 3:
                nBuilderLang = Builder.MODEL_TAIWAN;
                break;
            case 4:
                nBuilderLang = Builder.MODEL_KOREAN;
                break;
            case 5:
                nBuilderLang = Builder.MODEL_THAI;
                break;
            case 6:
                nBuilderLang = Builder.MODEL_SOUTHASIA;
                break;
            default:
                break;
        }
        return nBuilderLang;
    }

    // Returns underline style number
    private static int getBuilderStyleUnderline() {
        // Fixed at FALSE, so text printed by printTextByEpson is never underlined.
        return Builder.FALSE;
    }

    // Returns bold style number
    private static int getBuilderStyleBold() {
        // Fixed at TRUE, so the Epson receipt text is bold from the style call onward.
        return Builder.TRUE;
    }


}
