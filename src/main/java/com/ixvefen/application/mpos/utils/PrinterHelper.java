/*
 * Builds kitchen order tickets (KOT) from an Order and sends them through several printer back
 * ends: ESC/POS bytes over Bluetooth or Wi-Fi sockets, USB bulk transfers, the IWoyouService AIDL
 * service, a JSON print request handed to the calling activity, and the tormerix ServiceManager
 * printer. Each back end builds a similar ticket: a KOT label with table and queue lines, the shop
 * header from ReceiptPrinter7.createHeaderKot, an Item/Qty heading, then item rows from
 * getProductListDetails, split by separator lines from PrintUtils.getLineData. Saved printers come
 * from PrinterDao and are matched on model, connection type and printer type. Most printing
 * methods catch and log their own exceptions; printThroughStream throws to its callers.
 */
package com.ixvefen.application.mpos.utils;

import android.app.Activity;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.os.RemoteException;

import com.tormerix.printcontent.e_2;
import com.tormerix.services.ServiceManager;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.CreditInvoiceHistory;
import com.ixvefen.application.mpos.activities.CustomerListActivity;
import com.ixvefen.application.mpos.activities.InprogressOrderHistoryActivity;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.activities.OrderHistoryActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.PrinterDao;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Chain;
import com.ixvefen.application.mpos.models.Modifier;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.OrderItem2;
import com.ixvefen.application.mpos.models.PrinterSettings;

import java.io.DataOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import woyou.aidlservice.jiuiv5.ICallback;
import woyou.aidlservice.jiuiv5.IWoyouService;

/**
 * Static helpers that format a KOT and send it to one kind of printer each: USB, Bluetooth, a
 * Wi-Fi socket, the Sunmi service, a Pine Labs request or the tormerix service. The stream, Sunmi
 * and USB paths filter items per printer with createProductList, but only for the food industry;
 * otherwise they print every item.
 */
public class PrinterHelper {


    /**
     * Hands the order to PrintDispatcher.PrintKot once for each saved printer that passes the
     * model, connection and type checks below. All comparisons ignore case. One try wraps the
     * whole loop, so an exception from any printer ends the loop and is only logged, and printers
     * later in the list are not reached.
     */
    public static void printKotUsb(Context context, Order order) {
        try {
            List<PrinterSettings> printerSettingsList = PrinterDao.getPrinterList();
            for (PrinterSettings printerSettings : printerSettingsList) {
                if (printerSettings.getPrinterModel().equalsIgnoreCase("OTHER") && printerSettings.getConnectionType().equalsIgnoreCase(
                        "USB Printer")) {
                    // Only printers typed KITCHEN or BOTH get a KOT. A USB printer of model OTHER
                    // with any other type is passed over.
                    if (printerSettings.getPrinterType().equalsIgnoreCase("KITCHEN")
                            || printerSettings.getPrinterType().equalsIgnoreCase("BOTH")) {
                        PrintDispatcher.PrintKot(context,order,printerSettings);
                    }
                }
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }


    /**
     * Writes a KOT through printThroughStream to each open socket in the list, looking up that
     * socket's settings by the remote device's address. Each socket has its own try, so an
     * exception for one socket, whether from the settings lookup, opening the stream or writing,
     * is logged and the next socket still prints. Null entries in the list are skipped.
     */
    public static void printReceiptByBluetoothPrinter(Context context, List<BluetoothSocket> bluetoothSocketList, Order order) {
        for (BluetoothSocket bluetoothSocket : bluetoothSocketList) {
            if (bluetoothSocket != null) {
                try {
                    PrinterSettings printerSettings = PrinterDao.getPrintSize(bluetoothSocket.getRemoteDevice().getAddress());
                    BluetoothSocket mmSocket = bluetoothSocket;
                    OutputStream mmOutputStream;
                    // The DataOutputStream passes raw writes straight to the socket, while the
                    // PrintWriter built on top of it buffers its own text until flushed.
                    mmOutputStream = mmSocket.getOutputStream();
                    DataOutputStream outputStream;
                    outputStream = new DataOutputStream(mmOutputStream);
                    PrintWriter printWriter;
                    printWriter = new PrintWriter(outputStream);
                    // One ticket per copy; a count of zero or less prints nothing. The connection
                    // type is checked inside the loop, so a socket whose saved settings are not
                    // "Bluetooth Printer" gets nothing written for any copy.
                    for (int i=0;i<printerSettings.getNumberOfPrint();i++) {
                        if (printerSettings.getConnectionType().equalsIgnoreCase(
                                "Bluetooth Printer")) {
                            // The BOTH branch also needs model OTHER, but the KITCHEN branch has
                            // no model check. Example: model X typed KITCHEN prints; model X typed
                            // BOTH prints nothing.
                            if (printerSettings.getPrinterModel().equalsIgnoreCase("OTHER") && printerSettings.getPrinterType().equalsIgnoreCase(
                                    "BOTH")) {

                                printThroughStream(outputStream,printWriter, printerSettings,order);

                                // printThroughStream writes the ticket body straight to
                                // outputStream but queues the cut command in printWriter, so
                                // flushing printWriter here sends the cut after the body of this
                                // copy rather than holding it back.
                                printWriter.flush();
                                outputStream.flush();

                            } else if (printerSettings.getPrinterType().equalsIgnoreCase("KITCHEN")) {

                                  printThroughStream(outputStream,printWriter, printerSettings,order);

                                  printWriter.flush();
                                  outputStream.flush();

                            }
                        }
                    }

                } catch (Exception e) {
                    ErrorHelper.LogD("Exception", e.getMessage());
                }
            }
        }
    }

    /**
     * Sends a KOT to every Wi-Fi printer of model OTHER over a raw socket on port 9100. It runs on
     * a new thread, so this method returns at once and the caller never sees a failure. Each
     * printer has its own try, so a connect failure on one printer does not skip the later ones.
     */
    public static void printThroughWifiPrinter(Context context, Order order) {
        // This try only covers creating and starting the thread; anything that fails while
        // printing happens on the worker thread and is caught there.
        try{

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The printer list is read on the worker thread, so the database lookup
                        // does not run on the caller's thread.
                        List<PrinterSettings> printerSettingsList = PrinterDao.getPrinterList();
                        for (PrinterSettings printerSettings : printerSettingsList) {
                            if (printerSettings.getPrinterModel().equalsIgnoreCase("OTHER") && printerSettings.getConnectionType().equalsIgnoreCase(
                                    "WI-FI Printer")) {
                                // A fresh socket per printer, closed in the finally below whether
                                // or not the connect succeeded.
                                Socket mSocket = new Socket();
                                try {
                                // The connect waits at most 3000 ms; on timeout or refusal the
                                // inner catch logs it and the finally closes the socket, then the
                                // loop goes on to the next printer.
                                mSocket.connect(new InetSocketAddress(printerSettings.getIpAddress(), Integer.parseInt("9100")), 3000);
                                DataOutputStream outputStream;
                                outputStream = new DataOutputStream(mSocket.getOutputStream());
                                PrintWriter printWriter;
                                printWriter = new PrintWriter(mSocket.getOutputStream());
                                // Copies are separated by the 1 s pause. printWriter is flushed
                                // after each copy, so its cut command goes out with that copy.
                                for (int i=0;i<printerSettings.getNumberOfPrint();i++) {
                                    // Model and connection were already checked above. A printer
                                    // typed neither BOTH nor KITCHEN still has its socket opened
                                    // and closed, but nothing is written to it.
                                    if (printerSettings.getPrinterType().equalsIgnoreCase(
                                            "BOTH")) {

                                        printThroughStream(outputStream,printWriter,printerSettings,order);
                                        printWriter.flush();
                                        // An InterruptedException from the pause lands in the
                                        // inner catch, which skips any remaining copies for this
                                        // printer.
                                        Thread.sleep(1000);

                                    } else if (printerSettings.getPrinterType().equalsIgnoreCase("KITCHEN")) {
                                        printThroughStream(outputStream,printWriter, printerSettings,order);
                                        printWriter.flush();
                                        Thread.sleep(1000);
                                    }
                                }
                                // Closing the writer also closes the socket's output stream, and
                                // with it the socket.
                                printWriter.close();
                                outputStream.close();
                                } catch (Exception e) {
                                    ErrorHelper.LogD("Exception", e.getMessage());
                                } finally {
                                    try {
                                        // Runs on every path; closing a socket that the writer's
                                        // close already shut has no further effect.
                                        mSocket.close();
                                    } catch (Exception e) {
                                        ErrorHelper.LogD("Exception", e.getMessage());
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Catches failures outside any single printer's try, such as from
                        // getPrinterList or the settings accessors in the if condition; such a
                        // failure ends the loop for all printers after it.
                        ErrorHelper.LogD("Exception", e.getMessage());
                    }
                }
            }).start();

        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }



    /**
     * Picks the items that belong on one printer's ticket, keeping the input order and leaving the
     * input list unchanged. Open items, and items with no printer IDs, go to every printer. Any
     * other item is kept only if its comma-separated printer IDs hold this printer's ID exactly.
     */
    public static List<OrderItem> createProductList(PrinterSettings printerSettings, List<OrderItem> finalProductList) {
        List<OrderItem> newFinalProductList = new ArrayList<>();
        for (OrderItem orderItem : finalProductList) {
            if (!orderItem.isOpenItem() && !StringUtils.isEmpty(orderItem.getPrinterIDs())) {
                // Matching is plain string equality on each piece after splitting. Example: IDs
                // "3,12" give ["3","12"]; printer 12 matches and printer 2 does not. With "3, 12"
                // the second piece is " 12", which does not match printer 12.
                List<String> items = Arrays.asList(orderItem.getPrinterIDs().split(","));
                // The ID is turned into its decimal string so it can be compared with the split
                // pieces.
                if (items.contains(""+printerSettings.getPrinterID())) {
                    newFinalProductList.add(orderItem);
                }
            }else{
                newFinalProductList.add(orderItem);
            }
        }
        return newFinalProductList;
    }


    /**
     * Writes one KOT copy to an ESC/POS stream: label block, header, column heading, item rows,
     * separators and a cut command. Body bytes go straight to outputStream while the cut goes
     * through printWriter, so callers must flush printWriter after each call. Exceptions are not
     * caught here; the Bluetooth and Wi-Fi callers catch them.
     */
    public static void printThroughStream(DataOutputStream outputStream, PrintWriter printWriter, PrinterSettings printerSettings, Order order) throws Exception{
        List<OrderItem> newFinalProductList = new ArrayList<>();
        // Per-printer filtering only applies in the food industry; other industries print every
        // item on every printer.
        if(CommonUtils.isIndustryFood()){
            newFinalProductList = createProductList(printerSettings, order.getProductsList());
        }else{
            newFinalProductList = order.getProductsList();
        }

        // With nothing to print, the method returns before writing anything, not even the cut, yet
        // callers still flush and, for Wi-Fi, still pause a second.
        if(newFinalProductList.size() == 0){
            return;
        }

        // Default widths are for 58 mm paper: 16 + 1 space + 14 = 31 characters per row, matching
        // the 31-character separator. An 80 mm setting switches to 40, 24 and 18.
        int perLineMaxCharacterUnit = 31;
        int mItemColumnWidth = 16;
        int mQtyColumnWidth2 = 14;
        int printSize = printerSettings.getPrintSize();
        if (printSize == 80) {
            perLineMaxCharacterUnit = 40;
            mItemColumnWidth = 24;
            mQtyColumnWidth2 = 18;
        }

        // Wi-Fi printers always use the wide layout
        if (printerSettings.getConnectionType().equalsIgnoreCase("WI-FI Printer")) {
            // This overrides the print-size choice above. Example: a Wi-Fi printer saved as 58 mm
            // still uses 40, 24 and 16.
            perLineMaxCharacterUnit = 40;
            mItemColumnWidth = 24;
            mQtyColumnWidth2 = 16;
        }


        outputStream.write(EscPosCommands.ESC_ALIGN_CENTER);

        outputStream.write(EscPosCommands.ESC_ALIGN_LEFT);
        outputStream.write(EscPosCommands.ESC_ALIGN_CENTER);
        // Fine-dine orders show the last KOT value after the label. The queue line is added only
        // when the queue number is non-empty and parses above zero, so "0" is left out and "7"
        // gives "Queue No.: 7".
        String kotString = "KOT \n";
        if(CommonUtils.isIndustryFineDine()){
                kotString = "KOT "+order.getLastKotValue()+"\n";
        }
        if (!StringUtils.isEmpty(order.getTableName())) {
            kotString += "" + order.getTableName() + "\n";
        }
        if (!StringUtils.isEmpty(order.getQueueNumber()) && StringUtils.parseInt(order.getQueueNumber()) > 0) {
            kotString += "Queue No.: " + order.getQueueNumber() + "\n";
        }
        // getBytes uses the platform default charset, so characters outside it do not reach the
        // printer as typed.
        outputStream.write(kotString.getBytes());

        outputStream.write(PrintUtils.getLineData(perLineMaxCharacterUnit).getBytes());

        outputStream.write(EscPosCommands.ESC_ALIGN_LEFT);

        // The header comes from the synced receipt info and the order, and is written as one block
        // followed by a newline.
        String header = ReceiptPrinter7.createHeaderKot(ChainReceiptSync.getReceiptInfo(), order);

        outputStream.write((header + "\n").getBytes());
        outputStream.write(PrintUtils.getLineData(perLineMaxCharacterUnit).getBytes());
        String colHeader = "";
        if (printerSettings.getPrintSize() == 80) {
            // The heading uses the same column widths as the item rows so "Qty" lines up with the
            // quantities. Example at 58 mm: "Item" padded to 16, a space, then "Qty" right-aligned
            // in 14.
            colHeader = String.format("%-" + mItemColumnWidth + "s %" + mQtyColumnWidth2 + "s\n", "Item", "Qty");
        }else{
            colHeader = String.format("%-" + mItemColumnWidth + "s %" + mQtyColumnWidth2 + "s\n", "Item", "Qty");
        }
        outputStream.write(colHeader.getBytes());
        outputStream.write(PrintUtils.getLineData(perLineMaxCharacterUnit).getBytes());
        // The item rows are built as one string and written in a single call.
        String mDetails_final = getProductListDetails(newFinalProductList,mItemColumnWidth, mQtyColumnWidth2,printerSettings.getPrintSize());
        outputStream.write(mDetails_final.getBytes());
        outputStream.write(PrintUtils.getLineData(perLineMaxCharacterUnit).getBytes());
        outputStream.write("\n\n".getBytes());
        // GS V A n: feed and cut the paper
        printWriter.println(new char[]{29, 86, 65, 16});
    }


    /**
     * Builds the item rows used by every KOT layout. Each item gets its name with quantity and
     * unit, then its size, combo parts or modifiers, and remarks. Column fitting of each row is
     * left to ProductRepository.createMultiPlinePrintOutputforTwoColoumn.
     */
    public static String getProductListDetails(List<OrderItem> finalProductList,int mItemColumnWidth, int mQtyColumnWidth2,int printSize){
        // Rows are joined by string concatenation, one pass over the items in list order; an empty
        // list gives an empty string.
        String mDetails_final = "";
        for (OrderItem orderItem : finalProductList) {

            // The quantity text is the ordered quantity from removeLastFromDouble, a space, and
            // the unit's short print name.
            mDetails_final += ProductRepository.createMultiPlinePrintOutputforTwoColoumn(orderItem.getProductName(),(ReceiptPrinter7.removeLastFromDouble(orderItem.getQuantityOrdered()) + " " + CommonUtils.getUnitShortNameForPrint(orderItem.getSoldInValue())),mItemColumnWidth,mQtyColumnWidth2);

            if(!StringUtils.isEmpty(orderItem.getVariantName())){
                mDetails_final += "Size: "+orderItem.getVariantName()+"\n";
            }

            // A combo prints each of its parts, indented by one space, with quantity = ordered
            // quantity × part quantity. Example: 2 combos whose part quantity is 3 give 6 before
            // removeLastFromDouble formats it.
            if ((orderItem.getProductType()!=null && orderItem.getProductType().equalsIgnoreCase("COMBO") && orderItem.getComboProductsList() != null
                    && orderItem.getComboProductsList().size() > 0)) {
                for (OrderItem2 orderItem2 : orderItem.getComboProductsList()) {
                    mDetails_final += ProductRepository.createMultiPlinePrintOutputforTwoColoumn(
                            " " + orderItem2.getProductName(), (ReceiptPrinter7.removeLastFromDouble(orderItem.getQuantityOrdered() * orderItem2.getQuantity())),mItemColumnWidth,mQtyColumnWidth2);

                    // Each combo part's own modifiers follow that part, one indented row per
                    // modifier.
                    for (Modifier modifier : orderItem2.getModifierArrayList()) {
                        mDetails_final += ProductRepository.createMultiPlinePrintOutputforTwoColoumn(" " + modifier.getModifierName(),
                                "" + modifier.getModifierQuantity(),mItemColumnWidth,mQtyColumnWidth2);
                    }
                }
            }
            // Combo items never reach this branch, so a combo prints only its parts' modifiers and
            // not its own order modifier list.
            if (!orderItem.getProductType().equalsIgnoreCase("COMBO") && orderItem.getOrderModifierList() != null && orderItem.getOrderModifierList().size() > 0) {
                for (Modifier modifier : orderItem.getOrderModifierList()) {
                    mDetails_final += ProductRepository.createMultiPlinePrintOutputforTwoColoumn(" " + modifier.getModifierName(),
                            "" + modifier.getModifierQuantity(),mItemColumnWidth,mQtyColumnWidth2);

                }
            }
            // Remarks go on their own line, indented by one space and not fitted to the columns.
            if (!StringUtils.isEmpty(orderItem.getKotRemarks())) {
                mDetails_final += " Remarks: " + orderItem.getKotRemarks() + "\n";
            }
        }
        return mDetails_final;
    }


    /**
     * Returns mDetails_final with this item's detail lines appended: size, combo parts and their
     * modifiers, item modifiers and remarks. No row for the item's own name and quantity is added.
     * Rows use String.format directly, which pads but never cuts, so a text longer than
     * mItemColumnWidth pushes the quantity to the right instead of wrapping.
     */
    public static String getItemDetails( String mDetails_final, OrderItem orderItem,int mItemColumnWidth, int mQtyColumnWidth2){
            String mDetails_final2 = "";

            if(!StringUtils.isEmpty(orderItem.getVariantName())){
                // Example with widths 16 and 14: "Size: Large" is padded to 16, then a space and
                // an empty quantity padded to 14, giving a 31-character row.
                mDetails_final2 += String.format("%-" + mItemColumnWidth + "s %" + mQtyColumnWidth2 + "s\n",
                        "Size: "+orderItem.getVariantName(), "");
            }



            if ((orderItem.getProductType()!=null && orderItem.getProductType().equalsIgnoreCase("COMBO") && orderItem.getComboProductsList() != null
                    && orderItem.getComboProductsList().size() > 0)) {
                for (OrderItem2 orderItem2 : orderItem.getComboProductsList()) {
                    mDetails_final2 += String.format("%-" + mItemColumnWidth + "s %" + mQtyColumnWidth2 + "s\n", " " + orderItem2.getProductName(),
                            (ReceiptPrinter7.removeLastFromDouble(orderItem.getQuantityOrdered() * orderItem2.getQuantity())));

                    for (Modifier modifier : orderItem2.getModifierArrayList()) {
                        mDetails_final2 += String.format("%-" + mItemColumnWidth + "s %" + mQtyColumnWidth2 + "s\n", " " + modifier.getModifierName(),
                                modifier.getModifierQuantity());
                    }
                }
            }
            if (!orderItem.getProductType().equalsIgnoreCase("COMBO") && orderItem.getOrderModifierList() != null && orderItem.getOrderModifierList().size() > 0) {
                for (Modifier modifier : orderItem.getOrderModifierList()) {
                    mDetails_final2 += String.format("%-" + mItemColumnWidth + "s %" + mQtyColumnWidth2 + "s\n", " " + modifier.getModifierName(),
                            modifier.getModifierQuantity());

                }
            }
            if (!StringUtils.isEmpty(orderItem.getKotRemarks())) {
                mDetails_final2 += "Remarks: " + orderItem.getKotRemarks() + "\n";
            }

        // The caller's text comes first, so calls can be chained to build up a ticket item by
        // item.
        return mDetails_final+mDetails_final2;
    }



    /**
     * Builds three-column rows: name, quantity with the raw sold-in value, and the item value
     * rounded to a whole number, e.g. 12.5 becomes 13. Both print-size branches follow the same
     * steps; the 80 mm branch gives item modifiers a fixed quantity width of 8 instead of
     * mQtyColumnWidth2.
     */
    public static String getProductListDetailsRennetix(List<OrderItem> finalProductList,int mItemColumnWidth, int mQtyColumnWidth2,int printSize){
        String mDetails_final = "";
        for (OrderItem orderItem : finalProductList) {
            String productLine="";
            String name = orderItem.getProductName();
            if(printSize==80){
                if (name.length() > mItemColumnWidth) {
                    // A name longer than the item column is cut into pieces by splitEqually; each
                    // piece gets its own row, and only the first row carries the quantity and
                    // value.
                    List<String> mBanner2 = ReceiptPrinter7.splitEqually(name, mItemColumnWidth);

                    for (int i = 0; i < mBanner2.size(); i++) {
                        if (i == 0) {
                            productLine+= String.format("%-" + mItemColumnWidth + "s %" + mQtyColumnWidth2 + "s%" + mQtyColumnWidth2 + "s\n",
                                    mBanner2.get(i), (ReceiptPrinter7.removeLastFromDouble(orderItem.getQuantityOrdered()) + " " + orderItem.getSoldInValue()), Math.round(orderItem.getProductValue()));
                        } else {
                            productLine+= String.format("%-" + mItemColumnWidth + "s %" + mQtyColumnWidth2 + "s%" + mQtyColumnWidth2 + "s\n",
                                    mBanner2.get(i), "", "");
                        }

                    }
                }else{
                    productLine+= String.format("%-" + mItemColumnWidth + "s %" + mQtyColumnWidth2 + "s%" + mQtyColumnWidth2 + "s\n",
                            name, (ReceiptPrinter7.removeLastFromDouble(orderItem.getQuantityOrdered()) + " " + orderItem.getSoldInValue()), Math.round(orderItem.getProductValue()));
                }
                mDetails_final+=productLine;
                if(!StringUtils.isEmpty(orderItem.getVariantName())){
                    mDetails_final += String.format("%-" + mItemColumnWidth + "s %" + mQtyColumnWidth2 + "s\n",
                            "Size: "+orderItem.getVariantName(), "");

                }
                if (orderItem.getProductType()!=null && orderItem.getProductType().equalsIgnoreCase("COMBO") && orderItem.getComboProductsList() != null
                        && orderItem.getComboProductsList().size() > 0) {
                    for (OrderItem2 orderItem2 : orderItem.getComboProductsList()) {

                        // Here the part quantity is ordered quantity × item quantity × part
                        // quantity. Example: 2 × 1 × 3 = 6. getProductListDetails multiplies only
                        // ordered quantity and part quantity.
                        mDetails_final += String.format("%-" + mItemColumnWidth + "s %" + mQtyColumnWidth2 + "s\n", " " + orderItem2.getProductName(),
                                (ReceiptPrinter7.removeLastFromDouble(orderItem.getQuantityOrdered() * orderItem2.getItemQuantity() * orderItem2.getQuantity())));
                        for (Modifier modifier : orderItem2.getModifierArrayList()) {
                            // Modifiers of a combo part are indented two spaces, one more than the
                            // part, so they read as belonging to it.
                            mDetails_final+= String.format("%-" + mItemColumnWidth + "s %" + mQtyColumnWidth2 + "s\n", "  " + modifier.getModifierName(),
                                    ReceiptPrinter7.removeLastFromDouble(modifier.getModifierQuantity()));
                        }
                    }
                }

                if (!orderItem.getProductType().equalsIgnoreCase("COMBO") && orderItem.getOrderModifierList() != null && orderItem.getOrderModifierList().size() > 0) {
                    for (Modifier modifier : orderItem.getOrderModifierList()) {
                        mDetails_final += String.format("%-" + mItemColumnWidth + "s %8s\n", " " + modifier.getModifierName(),
                                ReceiptPrinter7.removeLastFromDouble(modifier.getModifierQuantity()));
                    }
                }
            }else{
                if (name.length() > mItemColumnWidth) {
                    List<String> mBanner2 = ReceiptPrinter7.splitEqually(name, mItemColumnWidth);

                    for (int i = 0; i < mBanner2.size(); i++) {
                        if (i == 0) {
                            productLine+= String.format("%-" + mItemColumnWidth + "s %" + mQtyColumnWidth2 + "s%" + mQtyColumnWidth2 + "s\n",
                                    mBanner2.get(i), (ReceiptPrinter7.removeLastFromDouble(orderItem.getQuantityOrdered()) + " " + orderItem.getSoldInValue()), Math.round(orderItem.getProductValue()));
                        } else {
                            productLine+= String.format("%-" + mItemColumnWidth + "s %" + mQtyColumnWidth2 + "s%" + mQtyColumnWidth2 + "s\n",
                                    mBanner2.get(i), "", "");
                        }
                    }
                }else{
                    productLine+= String.format("%-" + mItemColumnWidth + "s %" + mQtyColumnWidth2 + "s%" + mQtyColumnWidth2 + "s\n",
                            name, (ReceiptPrinter7.removeLastFromDouble(orderItem.getQuantityOrdered()) + " " + orderItem.getSoldInValue()), Math.round(orderItem.getProductValue()));

                }
                mDetails_final+=productLine;
                if(!StringUtils.isEmpty(orderItem.getVariantName())){
                    mDetails_final += String.format("%-" + mItemColumnWidth + "s %" + mQtyColumnWidth2 + "s\n",
                            "Size: "+orderItem.getVariantName(), "");

                }
                if (orderItem.getProductType()!=null && orderItem.getProductType().equalsIgnoreCase("COMBO") && orderItem.getComboProductsList() != null
                        && orderItem.getComboProductsList().size() > 0) {
                    for (OrderItem2 orderItem2 : orderItem.getComboProductsList()) {

                        mDetails_final += String.format("%-" + mItemColumnWidth + "s %" + mQtyColumnWidth2 + "s\n", " " + orderItem2.getProductName(),
                                (ReceiptPrinter7.removeLastFromDouble(orderItem.getQuantityOrdered() * orderItem2.getItemQuantity() * orderItem2.getQuantity())));
                        for (Modifier modifier : orderItem2.getModifierArrayList()) {
                            mDetails_final+= String.format("%-" + mItemColumnWidth + "s %" + mQtyColumnWidth2 + "s\n", "  " + modifier.getModifierName(),
                                    ReceiptPrinter7.removeLastFromDouble(modifier.getModifierQuantity()));
                        }
                    }
                }

                if (!orderItem.getProductType().equalsIgnoreCase("COMBO") && orderItem.getOrderModifierList() != null && orderItem.getOrderModifierList().size() > 0) {
                    for (Modifier modifier : orderItem.getOrderModifierList()) {
                        mDetails_final += String.format("%-" + mItemColumnWidth + "s %" + mQtyColumnWidth2 + "s\n", " " + modifier.getModifierName(),
                                ReceiptPrinter7.removeLastFromDouble((modifier.getModifierQuantity())));
                    }
                }
            }
            // Remarks are added for every item after the size-specific rows, on a single unpadded
            // line.
            if (!StringUtils.isEmpty(orderItem.getKotRemarks())) {
                mDetails_final += "Remarks:- " + orderItem.getKotRemarks() + "\n";
            }

        }
        return mDetails_final;
    }



    /**
     * Returns at once when the default printer is turned off in preferences. With no service bound
     * it shows a toast on the UI thread; otherwise the ticket is filtered, laid out and sent on
     * TaskExecutor's thread, so this method returns before printing ends. Every service call
     * reports to mCb.
     */
    public static void printBySunmiPrinter(Activity activity, ICallback mCb, IWoyouService woyouService, final Order order, final PrinterSettings printerSettings){
        if(AppPreferences.getDisableDefaultPrinter(activity)){
            return;
        }

        try {

            if(woyouService!=null) {
                TaskExecutor.getInstance().executeTask(new Runnable() {
                    @Override
                    public void run() {
                        List<OrderItem> newFinalProductList = new ArrayList<>();
                        if(CommonUtils.isIndustryFood()){
                            newFinalProductList = createProductList(printerSettings, order.getProductsList());
                        }else{
                            newFinalProductList = order.getProductsList();
                        }

                        // An empty list ends the task silently: no ticket and no toast.
                        if(newFinalProductList.size() == 0){
                            return;
                        }


                        int perLineMaxCharacterUnit = 31;
                        int mItemColumnWidth = 18;
                        int mQtyColumnWidth = 12;
                        int printSize = 58;
                        int mLargeFontSize = 28;
                        int mNormalFontSize = 22;
                        String manufacturerAndModelName = CommonUtils.getManufacturerAndModelName();
                        // Larger Sunmi models print the 80 mm layout
                        if (manufacturerAndModelName.contains("T1-G") ||manufacturerAndModelName.contains("T2") ||manufacturerAndModelName.contains("T1mini-G")|| manufacturerAndModelName.contains("D2s")) {
                            perLineMaxCharacterUnit = 47;
                            mItemColumnWidth = 26;
                            printSize = 80;
                            mLargeFontSize = 32;
                            mNormalFontSize = 26;
                        }

                        try {
                            String mDetails = "";
                            // The printer model reported by the service has the last word: a
                            // T1mini-58 switches back to narrow settings even when the device
                            // string picked the wide layout. The call is remote, so it sits inside
                            // the RemoteException try.
                            if (woyouService.getPrinterModal().contains("T1mini-58")) {
                                perLineMaxCharacterUnit = 20;
                                mItemColumnWidth = 16;
                                mQtyColumnWidth = 14;
                                printSize = 58;
                                mLargeFontSize = 28;
                                mNormalFontSize = 22;
                            }

                            woyouService.setAlignment(1, mCb);
                            woyouService.lineWrap(1, mCb);
                            String label = "KOT \n";
                            if(CommonUtils.isIndustryFineDine()){
                                    label = "KOT " + order.getLastKotValue() + "\n";
                            }
                            // The label, order type and table name use the large font, the queue
                            // line the normal one. Unlike the stream path, the order type is
                            // printed here.
                            woyouService.printTextWithFont(label, "", mLargeFontSize, mCb);
                            if (!StringUtils.isEmpty(order.getOrderType())) {

                                woyouService.printTextWithFont(order.getOrderType() + "\n", "", mLargeFontSize, mCb);
                            }

                            if (!StringUtils.isEmpty(order.getQueueNumber()) && StringUtils.parseInt(order.getQueueNumber()) > 0) {
                                woyouService.printTextWithFont("Queue No.: " + order.getQueueNumber() + "\n", "", mNormalFontSize, mCb);
                            }

                            if (!StringUtils.isEmpty(order.getTableName())) {
                                woyouService.printTextWithFont(order.getTableName() + "\n", "", mLargeFontSize, mCb);
                            }

                            // Alignment changes here, after the label block, so the header and
                            // item rows are not laid out like the label lines.
                            woyouService.setAlignment(0, mCb);
                            woyouService.printText(PrintUtils.getLineData(perLineMaxCharacterUnit), mCb);

                            String header = ReceiptPrinter7.createHeaderKot(ChainReceiptSync.getReceiptInfo(), order);

                            // printOriginalText is used for the header and the column heading,
                            // while the item rows below go through printTextWithFont with the
                            // normal font size.
                            woyouService.printOriginalText(header, mCb);

                            woyouService.printText(PrintUtils.getLineData(perLineMaxCharacterUnit), mCb);

                            String colHeader = String.format("%-" + mItemColumnWidth + "s %" + mQtyColumnWidth + "s\n", "Item", "Qty");
                            woyouService.printOriginalText(colHeader, mCb);

                            woyouService.printText(PrintUtils.getLineData(perLineMaxCharacterUnit), mCb);
                            mDetails = PrinterHelper.getProductListDetails(newFinalProductList,mItemColumnWidth, mQtyColumnWidth,printSize);

                            woyouService.printTextWithFont(mDetails, "", mNormalFontSize, mCb);
                            woyouService.printText(PrintUtils.getLineData(perLineMaxCharacterUnit), mCb);
                            // Two blank lines before the cut keep the last separator clear of the
                            // cut.
                            woyouService.lineWrap(2, mCb);
                            woyouService.cutPaper(mCb);
                        } catch (RemoteException e) {
                            ErrorHelper.LogD("Exception", e.getMessage());
                        }
                    }
                });
            }else{
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CommonUtils.showToast(QBApp.getInstance(),QBApp.getInstance().getString(R.string.no_printer_msg));
                    }
                });
            }
        } catch (Exception ex) {
        }
    }



    /**
     * Filters and checks the items on the caller's thread, then sends the ticket over USB on a new
     * thread, so this method returns before printing ends. Every bulkTransfer uses a timeout of 0,
     * which UsbDeviceConnection treats as no limit. The quantity column is fixed at 10: at 80 mm a
     * row is 26 + 1 + 10 = 37 characters against a 41-character separator.
     */
    public static void printKotThroughUsb(Context context, final UsbDeviceConnection connection, final UsbEndpoint mEndpointBulkOut, final PrinterSettings printerSettings,final Order order){
        List<OrderItem> newFinalProductList = new ArrayList<>();
        if(CommonUtils.isIndustryFood()){
            newFinalProductList = createProductList(printerSettings, order.getProductsList());
        }else{
            newFinalProductList = order.getProductsList();
        }
        if(newFinalProductList.size() == 0){
            return;
        }
        int finallineLength = 31;
        int finalPaymentLeftCounter = 20;
        if(printerSettings.getPrintSize() == 80){
            finallineLength = 41;
            finalPaymentLeftCounter = 26;
        }
            // The anonymous Runnable can only capture locals that are final or effectively final,
            // and the list and widths are reassigned above, so they are copied into final
            // variables first.
            final List<OrderItem> finalNewProductList = newFinalProductList;
            final int finalLineLength = finallineLength;
            final int finalPaymentLeftCounter1 = finalPaymentLeftCounter;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    // ESC ! n: 0 resets the print mode, 32 selects double width
                    byte[] format = {27, 33, 0};
                    byte[] format1 = {27, 33, 32};

                    // Print mode is reset, centering is sent, then double width is selected just
                    // for the label block.
                    connection.bulkTransfer(mEndpointBulkOut, format, format.length, 0);
                    connection.bulkTransfer(mEndpointBulkOut, EscPosCommands.ESC_ALIGN_CENTER, EscPosCommands.ESC_ALIGN_CENTER.length, 0);
                    connection.bulkTransfer(mEndpointBulkOut, EscPosCommands.ESC_ALIGN_CENTER, EscPosCommands.ESC_ALIGN_CENTER.length, 0);

                    connection.bulkTransfer(mEndpointBulkOut, format1, format1.length, 0);

                    String txt2 = "";
                    String label = "KOT \n";
                    if(CommonUtils.isIndustryFineDine()){
						label = "KOT " + order.getLastKotValue() + "\n";
					}
					txt2+=label;
                    if (!StringUtils.isEmpty(order.getOrderType())) {
                        txt2 += order.getOrderType() + "\n";
                    }
                    if (!StringUtils.isEmpty(order.getQueueNumber()) && StringUtils.parseInt(order.getQueueNumber()) > 0) {
                        txt2 += "Queue No.: " + order.getQueueNumber() + "\n";
                    }
                    if (!StringUtils.isEmpty(order.getTableName())) {
                        txt2 += order.getTableName() + "\n";
                    }
                    // The label block holds the KOT label, order type, queue number above zero and
                    // table name, sent in one transfer while double width is on.
                    connection.bulkTransfer(mEndpointBulkOut, txt2.getBytes(), txt2.getBytes().length, 0);
                    // Print mode is reset right after the label block, so the separator, header
                    // and items print at normal size.
                    connection.bulkTransfer(mEndpointBulkOut, format, format.length, 0);

                    String mDetails_final = PrintUtils.getLineData(finalLineLength);
                    connection.bulkTransfer(mEndpointBulkOut, mDetails_final.getBytes(), mDetails_final.getBytes().length, 0);
                    connection.bulkTransfer(mEndpointBulkOut, EscPosCommands.ESC_ALIGN_LEFT, EscPosCommands.ESC_ALIGN_LEFT.length, 0);
                    String txt = "";
                    //Header

                    String header = ReceiptPrinter7.createHeaderKot(ChainReceiptSync.getReceiptInfo(), order);
                    // The header is padded to at least 44 characters; longer headers pass through
                    // whole.
                    String mTotal = String.format("%-44s", header);
                    txt += mTotal;
                    String mDetails = PrintUtils.getLineData(finalLineLength);
                    txt += mDetails;
                    String colHeader = String.format("%-" + finalPaymentLeftCounter1 + "s %" + 10 + "s\n", "Item", "Qty");
                    txt += colHeader;
                    mDetails = PrintUtils.getLineData(finalLineLength);
                    txt += mDetails;

                    String details = "";
                    int mQtyColumnWidth2 = 10;
                    details = getProductListDetails(finalNewProductList,finalPaymentLeftCounter1, mQtyColumnWidth2,printerSettings.getPrintSize());
                    txt += details;

                    String s = PrintUtils.getLineData(finalLineLength);
                    txt += s;
                    // A run of spaces as wide as the separator, then three blank lines, come
                    // before the cut so the last rows clear the cutter.
                    String space = ReceiptPrinter.printSpace(finalLineLength);
                    txt +=space;
                    String blankLine = "\n\n\n";
                    txt +=blankLine;

                    // The whole body, from header to trailing blank lines, goes out in one
                    // transfer.
                    connection.bulkTransfer(mEndpointBulkOut, txt.getBytes(), txt.getBytes().length, 0);
                    connection.bulkTransfer(mEndpointBulkOut, EscPosCommands.FEED_PAPER_AND_CUT, EscPosCommands.FEED_PAPER_AND_CUT.length, 0);
                } catch (Exception e) {

                }
            }
        }).start();


    }


    /**
     * Builds a JSON print request and hands it to the calling activity's sendPrintData. The
     * request has four data blocks (shop header, KOT label, details, footer) and Header and Detail
     * sections. Items are not filtered per printer. If the activity is none of the five types
     * checked at the end, the request is built but not sent.
     */
    public static void PrintThroughPinelabDevice(Activity activity,Order order) {
        if(AppPreferences.getDisableDefaultPrinter(QBApp.getInstance())){
            return;
        }
        int perLineMaxCharacterUnit = 31;
        int mItemColumnWidth = 15;
        int mQtyColumnWidth = 15;

        String model = CommonUtils.getManufacturerAndModelName();
        // The wide model match raises every width. PrinterWidth then differs per block: by default
        // header 32, KOT 24, details 32, footer 24; on the wide model 48, 32, 48, 24.
        if(model.contains("PAX E700")){
            perLineMaxCharacterUnit = 47;
            mItemColumnWidth = 22;
            mQtyColumnWidth = 22;
        }


        JSONObject printRequest = new JSONObject();
        JSONArray data = new JSONArray();

        JSONObject headerObj = new JSONObject();
        JSONObject kotObj = new JSONObject();
        JSONObject detailObj = new JSONObject();

        try {
            String header = PrintUtils.getPrintingHeader(58);
            headerObj.put("PrintDataType", "0");
            headerObj.put("PrinterWidth",perLineMaxCharacterUnit == 31?"32":"48");
            headerObj.put("IsCenterAligned",true);
            headerObj.put("DataToPrint",header.trim());
            headerObj.put("ImagePath","0");
            headerObj.put("ImageData","0");
            data.put(headerObj);


            String kotMessage= "KOT \n";
            String label = "KOT \n";
            if(CommonUtils.isIndustryFineDine()){
                    label = "KOT " + order.getLastKotValue() + "\n";
            }
            kotMessage= label;

            if (!StringUtils.isEmpty(order.getTableName())) {
                kotMessage += order.getTableName() + "\n";
            }
            // Unlike the stream and USB paths, any non-empty queue number is printed here,
            // including "0".
            if (!StringUtils.isEmpty(order.getQueueNumber())) {
                kotMessage += "Queue No.: " + order.getQueueNumber() + "\n";
            }

            // The KOT block's separator is always 31 wide, whatever the model.
            kotMessage+= PrintUtils.getLineData(31)+"\n";
            // The order's print count is raised while the request is being built, so it stays
            // raised even if a later step throws or no activity matches.
            order.setNumReceiptPrints(order.getNumReceiptPrints()+1);


            kotObj.put("PrintDataType", "0");
            kotObj.put("PrinterWidth",perLineMaxCharacterUnit == 47?"32":"24");
            kotObj.put("IsCenterAligned",true);
            kotObj.put("DataToPrint",kotMessage.trim());
            kotObj.put("ImagePath","0");
            kotObj.put("ImageData","0");
            data.put(kotObj);

            String mTotal = String.format("%-44s", ReceiptPrinter7.createHeaderKot(ChainReceiptSync.getReceiptInfo(), order));
            // Customer details are added only when the first customer has a non-empty phone
            // number; the customer list itself must be non-null.
            if (order.getCustomerList().size() > 0 && order.getCustomerList().get(0).getPhone().length() > 0) {
                mTotal += PrintUtils.getCustomerDetails(order);
            }
            String mDetails = PrintUtils.getLineData(perLineMaxCharacterUnit);
            mTotal += mDetails + "\n";
            String colHeader = String.format("%-" + mItemColumnWidth + "s %" + mQtyColumnWidth + "s\n", "Item", "Qty");
            mTotal += colHeader;
            mTotal += PrintUtils.getLineData(perLineMaxCharacterUnit) + "\n";
            String mDetails_final = getProductListDetails(order.getProductsList(),mItemColumnWidth, mQtyColumnWidth,58);

            mTotal += mDetails_final;
            detailObj.put("PrintDataType", "0");
            detailObj.put("PrinterWidth",perLineMaxCharacterUnit == 31?"32":"48");
            detailObj.put("IsCenterAligned",false);
            detailObj.put("DataToPrint",mTotal.trim());
            detailObj.put("ImagePath","0");
            detailObj.put("ImageData","0");
            data.put(detailObj);

            String footer = PrintUtils.getLineData(22);

            JSONObject footerObj = new JSONObject();
            footerObj.put("PrintDataType", "0");
            footerObj.put("PrinterWidth","24");
            footerObj.put("IsCenterAligned",true);
            footerObj.put("DataToPrint",footer);
            footerObj.put("ImagePath","0");
            footerObj.put("ImageData","0");
            data.put(footerObj);

            Chain chain = ChainReceiptSync.getChainInfo();


            JSONObject header2 = new JSONObject();
            header2.put("ApplicationId", chain.getPineLabsApiKey());
            header2.put("UserId", "ExampleVendor");
            header2.put("MethodId", "1002");
            header2.put("VersionNo", "1.0");

            JSONObject thrirdObj = new JSONObject();
            // The print reference is the current time in milliseconds when the request is built.
            thrirdObj.put("PrintRefNo",System.currentTimeMillis());
            thrirdObj.put("SavePrintData",false);
            thrirdObj.put("Data",data);

            printRequest.put("Header",header2);
            printRequest.put("Detail",thrirdObj);

            // Only these five activity types can send the request; the cast picks each one's own
            // sendPrintData.
            if(activity instanceof MainActivity){
                ((MainActivity) activity).sendPrintData(printRequest);
            }else if(activity instanceof OrderHistoryActivity){
                ((OrderHistoryActivity) activity).sendPrintData(printRequest);
            }else if(activity instanceof InprogressOrderHistoryActivity){
                ((InprogressOrderHistoryActivity) activity).sendPrintData(printRequest);
            }else if(activity instanceof CustomerListActivity){
                ((CustomerListActivity) activity).sendPrintData(printRequest);
            }else if(activity instanceof CreditInvoiceHistory){
                ((CreditInvoiceHistory) activity).sendPrintData(printRequest);
            }
        }catch (Exception e){
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }


    public static void printBypayswiff(Activity activity, Order order) {


    }


    /**
     * Prints a KOT through the tormerix print service. The service is set up, and printing started,
     * only when the device name contains "tormerix".
     */
    public static void watchData(Activity activity, Order order) {
        try {

            // The service is set up with gray level, font and a cleared cache only on devices
            // whose name contains "tormerix"; the lines below are still built and added on every
            // device.
            String model = CommonUtils.getManufacturerAndModelName();
            if (model.contains("tormerix")) {
                ServiceManager.getInstence().init(QBApp.getInstance());
                ServiceManager.getInstence().getPrinter().setPrintGray(2000);
                ServiceManager.getInstence().getPrinter().setPrintFont("simsun.ttc");
                ServiceManager.getInstence().getPrinter().cleanCache();
            }


            // Fixed narrow widths; this path has no wide layout.
            int perLineMaxCharacterUnit = 20;
            int mItemColumnWidth = 15;
            int mQtyColumnWidth = 14;

            String mTotal = PrintUtils.getPrintingHeader(58);
            mTotal += "\n";

            String mDetails = PrintUtils.getLineData(perLineMaxCharacterUnit);
            mTotal += mDetails;


            // The same mPrintTextLine object is passed to addPrintLine each time, with its size,
            // position and content set again before each call.
            e_2 mPrintTextLine = new e_2();
            mPrintTextLine.setType(0);
            mPrintTextLine.setPosition(1);

            // The KOT text starts with the shop header and a separator, then the label; fine-dine
            // orders add the last KOT value.
            String kotMessage = mTotal;
            if (CommonUtils.isIndustryFineDine()) {
                kotMessage += "KOT " + order.getLastKotValue() + "\n";
            } else {
                kotMessage += "KOT \n";
            }
            if (!StringUtils.isEmpty(order.getTableName())) {
                kotMessage += order.getTableName();
            }
            if (!StringUtils.isEmpty(order.getQueueNumber())) {
                kotMessage += "Queue No.: " + order.getQueueNumber() + "\n";
            }
            mPrintTextLine.setSize(24);
            mPrintTextLine.setContent(kotMessage);
            ServiceManager.getInstence().getPrinter().addPrintLine(mPrintTextLine);

            // Shop header padded to at least 44 characters, plus customer details when the first
            // customer has a non-empty phone.
            String mTotal1 = String.format("%-44s", ReceiptPrinter7.createHeaderKot(ChainReceiptSync.getReceiptInfo(), order));
            if (order.getCustomerList().size() > 0 && order.getCustomerList().get(0).getPhone().length() > 0) {
                mTotal1 += PrintUtils.getCustomerDetails(order);
            }
            mPrintTextLine.setSize(24);
            mPrintTextLine.setPosition(0);
            mPrintTextLine.setContent(mTotal1);
            ServiceManager.getInstence().getPrinter().addPrintLine(mPrintTextLine);



            // Column heading, a 30-wide separator, the item rows and three blank lines go out as
            // one print line.
            String colHeader = String.format("%-" + mItemColumnWidth + "s %" + mQtyColumnWidth + "s\n", "Item", "Qty");
            mTotal1 = colHeader;
            String mDetails1 = PrintUtils.getLineData(30);
            mTotal1 += mDetails1;
            String mDetails_final = getProductListDetails(order.getProductsList(),mItemColumnWidth, mQtyColumnWidth,58);
            mTotal1 += mDetails_final + "\n\n\n";
            mPrintTextLine.setPosition(0);
            mPrintTextLine.setContent(mTotal1);
            ServiceManager.getInstence().getPrinter().addPrintLine(mPrintTextLine);


            String mTotal2 = PrintUtils.getLineData(30);
            mPrintTextLine.setPosition(0);
            mPrintTextLine.setContent(mTotal2);
            ServiceManager.getInstence().getPrinter().addPrintLine(mPrintTextLine);


            // Printing only starts on tormerix devices, after all lines have been added.
            if (CommonUtils.getManufacturerAndModelName().contains("tormerix")) {
                ServiceManager.getInstence().getPrinter().beginPrint(null);
            }

        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }
}
