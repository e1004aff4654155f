/*
 * Prints a sales receipt for an Order to a Bluetooth printer socket, either in a 47-column layout
 * (printDefaultReceipt) or a 32-column layout (printDefaultReceiptForTwoInch). Each print runs on
 * its own new thread that holds the ReceiptPrinter class lock, builds text blocks with
 * String.format, and sends each block through writeWithFormat, which writes the justification and
 * style bytes from PrintStyle ahead of the text. During the item loop,
 * ReceiptPrinter7.createAdditionalAndTaxChargeMap fills the shared static maps, and the summary
 * calls to ReceiptPrinter7 and ReceiptTaxPrinter then produce the discount, tax and additional
 * charge lines. The order's print counter picks the receipt title and is then raised, so a later
 * print of the same Order object is titled DUPLICATE.
 */
package com.ixvefen.application.mpos.utils;

import android.app.Activity;
import android.bluetooth.BluetoothSocket;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Modifier;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.OrderPayment;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Holds only static members, so it is never instantiated. Both print methods share one lock,
 * ReceiptPrinter.class.
 */
public class ReceiptPrinter {

    /**
     * Shared static state for every print. Each print clears all four maps before its item loop
     * and refills them item by item on its own background thread, so prints here run one at a
     * time under a shared lock. They are ReceiptPrinter7's maps, which its map builders fill.
     */
    public static LinkedHashMap<String, Double> mCartTaxAmount = ReceiptPrinter7.mCartTaxAmount;
    public static LinkedHashMap<String, Double> mCartAdditionalChargeAmount = ReceiptPrinter7.mCartAdditionalChargeAmount;
    public static LinkedHashMap<String, Double> mCartTaxAmountOpenBill = ReceiptPrinter7.mCartTaxAmountOpenBill;
    public static LinkedHashMap<String, Double> mCartDiscountList = ReceiptPrinter7.mCartDiscountList;

    /**
     * Returns at once after starting the print thread, so the caller learns nothing about success.
     * Sections go out in a fixed order: the header, the title, the receipt info and payments, the
     * item table, the totals, the payable amount, the change line, the barcode settings and the
     * closing line. Waiting prints queue on the class lock, and Java monitors do not promise
     * first-come order among them.
     */
    public static void printDefaultReceipt(final Activity context, final Order order, final BluetoothSocket mBluetoothSocket) {
        final Thread t = new Thread() {
            public void run() {
                synchronized (ReceiptPrinter.class) {
                try {
                    if (mBluetoothSocket != null) {
                        OutputStream mbluetoothOutputStream = mBluetoothSocket.getOutputStream();

                        // The header is sent centered in the small style, before anything that
                        // depends on the order.
                        writeWithFormat(mbluetoothOutputStream, (PrintUtils.getPrintingHeader(58) + "\n").getBytes(), //2nd parameter is your footer/header string
                                new PrintStyle().small().get(),
                                PrintStyle.centerAlign());

                        // A count below 1 gives NEW INVOICE. The increment just below means a
                        // second print of the same Order object gives DUPLICATE INVOICE. The count
                        // is only raised once the socket is non-null and this line has been
                        // written.
                        writeWithFormat(mbluetoothOutputStream, ((order.getNumReceiptPrints() < 1 ? "NEW INVOICE\n"
                                : "DUPLICATE INVOICE\n") + "Invoice No." + order.getInvoiceNumber() + "\n").getBytes(),
                                new PrintStyle().small().bold().get(), PrintStyle.centerAlign());
                        //update the number of prints
                        order.setNumReceiptPrints(order.getNumReceiptPrints() + 1);

                        String printableData = "";

                        printableData += "-----------------------------------------------\n";


                        // %-44s pads the header text on the right to at least 44 characters.
                        // Longer text passes through whole and is never cut.
                        printableData += String.format("%-44s", ReceiptPrinter7.createHeader(ChainReceiptSync.getReceiptInfo(), order, 47));
                        printableData += "-----------------------------------------------\n";
                        // payment details
                        for (OrderPayment orderPayment : order.getPaymentList()) {
                            // Each payment row is 27 + 1 + 17 = 45 characters: the name
                            // left-justified, the amount rounded by roundDouble and
                            // right-justified. A null payment type ends the whole print through
                            // the catch at the end of run.
                            printableData += String.format("%-27s %17s\n", CommonUtils.getPaymentName(orderPayment.getPaymentType()), StringUtils.roundDouble(orderPayment.getAmount(), CommonUtils.ROUNDING_NUMBER));
                            // Type matching ignores case, so "payment_card" also gets the card
                            // detail rows. Each detail row is added only when its field is
                            // non-empty.
                            if (orderPayment.getPaymentType().equalsIgnoreCase("PAYMENT_CARD")) {
                                if (!StringUtils.isEmpty(orderPayment.getLastFourDigits())) {
                                    printableData += String.format("%-27s %17s\n", "Card No.", orderPayment.getLastFourDigits());
                                }
                                if (!StringUtils.isEmpty(orderPayment.getCardType())) {
                                    printableData += String.format("%-27s %17s\n", "Card Type", orderPayment.getCardType());
                                }
                                if (!StringUtils.isEmpty(orderPayment.getTransactionID())) {
                                    printableData += String.format("%-27s %17s\n", "Transaction ID", orderPayment.getTransactionID());
                                }
                            } else if (orderPayment.getPaymentType().equalsIgnoreCase("PAYMENT_WALLET")) {
                                if (!StringUtils.isEmpty(orderPayment.getCardType())) {
                                    printableData += String.format("%-27s %17s\n", "Wallet ", orderPayment.getCardType());
                                }
                            } else if (orderPayment.getPaymentType().equalsIgnoreCase("PAYMENT_CHEQUE")) {
                                if (!StringUtils.isEmpty(orderPayment.getTransactionID())) {
                                    printableData += String.format("%-27s %17s\n", "Cheque No. ", orderPayment.getTransactionID());
                                }
                            } else if (orderPayment.getPaymentType().equalsIgnoreCase("PAYMENT_VOUCHER")) {
                                if (!StringUtils.isEmpty(orderPayment.getTransactionID())) {
                                    printableData += String.format("%-27s %17s\n", "Voucher Code ", orderPayment.getTransactionID());
                                }
                            }
                        }

                        // Payments are sent as one centered block after the loop, not row by row.
                        writeWithFormat(mbluetoothOutputStream, printableData.getBytes(),
                                new PrintStyle().small().get(),
                                PrintStyle.centerAlign());

                        printableData = "";

                        String orderDetails = "---------------------------------------------\n";
                        // The column header is 19 + 1 + 9 + 1 + 5 + 1 + 10 = 46 characters wide,
                        // matching the first row of a wrapped item below.
                        orderDetails = orderDetails + String.format("%1$-19s %2$9s %3$5s %4$10s", "Item", "Rate", "Qty", "Total");
                        orderDetails = orderDetails + "\n";
                        orderDetails = orderDetails + "-----------------------------------------------\n";

                        writeWithFormat(mbluetoothOutputStream, orderDetails.getBytes(), new PrintStyle().small().bold().get(), PrintStyle.leftAlign());

                        printableData = "";

                        // The maps are static and keep entries between calls. Clearing them before
                        // the item loop means this order's items start from empty maps, and
                        // nothing is left over from an earlier print.
                        mCartAdditionalChargeAmount.clear();
                        mCartTaxAmountOpenBill.clear();
                        mCartTaxAmount.clear();
                        mCartDiscountList.clear();


                        // Cart Items
                        double sales = 0;
                        for (OrderItem orderItem : order.getProductsList()) {
                            String productName = orderItem.getProductName();

                            sales = sales + (orderItem.getItemsSales());
                            // A name longer than 19 characters is cut into pieces by splitEqually.
                            // Only the first piece carries the rate, quantity and total, and the
                            // other pieces print with blank columns. A 19-character name stays on
                            // one row.
                            if (productName.length() > 19) {
                                List<String> prodNameArray = ReceiptPrinter7.splitEqually(productName, 19);
                                for (int i = 0; i < prodNameArray.size(); i++) {
                                    if (i == 0)
                                        printableData += String.format("%-19s %9s %5s %10s\n", prodNameArray.get(i), orderItem.getProductBasePrice()
                                                , ReceiptPrinter7.removeLastFromDouble(orderItem.getQuantityOrdered())
                                                , StringUtils.roundDouble(orderItem.getProductBasePrice() * orderItem.getQuantityOrdered(), CommonUtils.ROUNDING_NUMBER));
                                    else
                                        printableData += String.format("%-19s %10s %5s %10s\n", prodNameArray.get(i), ""
                                                , ""
                                                , "");
                                }
                            } else {
                                // This single-row format has two spaces after the name, so the row
                                // is 47 characters long.
                                printableData += String.format("%-19s  %9s %5s %10s\n", productName, orderItem.getProductBasePrice()
                                        , ReceiptPrinter7.removeLastFromDouble(orderItem.getQuantityOrdered())
                                        , StringUtils.roundDouble(orderItem.getProductBasePrice() * orderItem.getQuantityOrdered(), CommonUtils.ROUNDING_NUMBER));

                            }
                            // The size and HSN/SAC rows appear only when their value is non-empty.
                            // %-19s only pads, so a longer label prints whole and pushes the blank
                            // columns right.
                            printableData += (!StringUtils.isEmpty(orderItem.getVariantName()) ? String.format("%-19s %5s %17s\n", "Size: " + orderItem.getVariantName(), "", "") : "")
                                    + (!StringUtils.isEmpty(orderItem.getHSNOrSACCode()) ? String.format("%-19s %5s %17s\n", "HSN/SAC Code " + orderItem.getHSNOrSACCode(), "", "") : "");

                            // This call runs once per item, and the summary lines after the loop
                            // come from what it leaves in the shared maps.
                            ReceiptPrinter7.createAdditionalAndTaxChargeMap(orderItem);
                        }

                        printableData += "-----------------------------------------------\n";

                        writeWithFormat(mbluetoothOutputStream, printableData.getBytes(),
                                new PrintStyle().small().get(),
                                PrintStyle.leftAlign());


                        String finalData = "";
                        // The count is the number of order lines, not the total quantity. With 3
                        // lines and sales of 120, the row reads "3 Items" with 120 rounded by
                        // roundDouble on the right.
                        finalData += String.format("%-27s %18s\n", order.getProductsList().size() + " Items", StringUtils.roundDouble(sales, CommonUtils.ROUNDING_NUMBER));

                        writeWithFormat(mbluetoothOutputStream, finalData.getBytes(), new PrintStyle().small().bold().get(), PrintStyle.leftAlign());
                        // Each call takes the text built so far, and its result becomes the next
                        // input: discount first, then taxes, then additional charges.
                        finalData = ReceiptPrinter7.printDiscount("");
                        finalData = ReceiptPrinter7.printAdditionalCharges(ReceiptTaxPrinter.printTaxes(finalData));
                        // The rounding value goes through %18s as its plain string form, without
                        // roundDouble.
                        finalData += String.format("%-27s %18s\n", "Rounding", order.getRounding());
                        writeWithFormat(mbluetoothOutputStream, finalData.getBytes(), new PrintStyle().small().get(), PrintStyle.leftAlign());

                        finalData = "";
                        // The payable amount gets its own bold block so it stands apart from the
                        // regular summary lines.
                        finalData += String.format("%-27s %18s\n", "Payable Amount", order.getGrossBill());
                        writeWithFormat(mbluetoothOutputStream, finalData.getBytes(), new PrintStyle().small().bold().get(), PrintStyle.leftAlign());

                        String printData = "";
                        // The change row is printed only for orders whose status equals
                        // ORST_DELIVERED, ignoring case. A null status throws here and ends the
                        // print.
                        if (order.getStatus().equalsIgnoreCase("ORST_DELIVERED")) {
                            printData = String.format("%-27s %18s\n", "Change Amount", StringUtils.roundDouble(order.getChangeAmount(), CommonUtils.ROUNDING_NUMBER));
                            printData = printData + "\n";
                        }
                        printData = printData + "-----------------------------------------------\n";

                        // These bytes are written directly, with no justification or style bytes
                        // in front of them.
                        mbluetoothOutputStream.write((printData + "\n\n ").getBytes());

                        // Barcode height (GS h) and module width (GS w) settings
                        final char GS = 0x1D;
                        // intToByteArray keeps only the lowest byte, so 104 goes out as 0x68 and
                        // 162 as the single byte 0xA2.
                        mbluetoothOutputStream.write(intToByteArray(GS));
                        mbluetoothOutputStream.write(intToByteArray(104));
                        mbluetoothOutputStream.write(intToByteArray(162));
                        mbluetoothOutputStream.write(intToByteArray(GS));
                        mbluetoothOutputStream.write(intToByteArray(119));
                        mbluetoothOutputStream.write(intToByteArray(2));


                        mbluetoothOutputStream.write(new byte[]{0x1b, 0x61, 0x01});
                        mbluetoothOutputStream.write(("Thank you for visiting! \n\n").getBytes());

                        //Write Data to printer
                        mbluetoothOutputStream.flush();

                    } else {
                        // With no socket nothing is printed, the print counter is left unchanged,
                        // and a toast reports that the printer is not connected.
                        CommonUtils.showToast(QBApp.getInstance(),
                                QBApp.getInstance().getString(R.string.printer_not_connected));

                    }
                } catch (Exception ex) {
                    // Any failure is only logged. Text already sent stays on paper, and the print
                    // counter may already have been raised.
                    ErrorHelper.LogE("MainActivity", "Exe " + ex);
                }
                }
            }
        };
        // The thread is started without a join, so the order's print count changes at some later
        // time, off the caller's thread.
        t.start();

    }

    /**
     * Follows the same flow as printDefaultReceipt, but fits 32 columns. It has no rate column,
     * uses the bold style without small for titles, and prints ReceiptPrinter7's footer, when it
     * is non-empty, instead of the fixed closing line. It uses the same lock and the same shared
     * maps.
     */
    public static void printDefaultReceiptForTwoInch(final Activity context, final Order order, final BluetoothSocket mBluetoothSocket) {
        final Thread t = new Thread() {
            public void run() {
                synchronized (ReceiptPrinter.class) {
                try {
                    if (mBluetoothSocket != null) {
                        OutputStream mbluetoothOutputStream = mBluetoothSocket.getOutputStream();

                        // These bytes are written only before a non-empty footer.
                        byte[] cutcommand = {0x1b, 0x61, 0x01};
                        String header = PrintUtils.getPrintingHeader(58) + "\n";

                        writeWithFormat(mbluetoothOutputStream, header.getBytes(), //2nd parameter is your footer/header string
                                new PrintStyle().small().get(),
                                PrintStyle.centerAlign());

                        writeWithFormat(mbluetoothOutputStream, ((order.getNumReceiptPrints() < 1 ? "NEW INVOICE\n" : "DUPLICATE INVOICE\n") + "Invoice No." + order.getInvoiceNumber() + "\n").getBytes(), new PrintStyle().bold().get(),
                                PrintStyle.centerAlign());

                        //update the number of prints
                        order.setNumReceiptPrints(order.getNumReceiptPrints() + 1);

                        String printableData = "";

                        printableData += "--------------------------------\n";

                        // Pads the header text to at least 34 characters and passes 32 as the
                        // width for createHeader.
                        printableData += String.format("%-34s", ReceiptPrinter7.createHeader(ChainReceiptSync.getReceiptInfo(), order, 32));
                        printableData += "--------------------------------\n";

                        // payment details
                        for (OrderPayment orderPayment : order.getPaymentList()) {
                            // Payment rows are 16 + 1 + 14 = 31 characters wide.
                            printableData += String.format("%-16s %14s\n", CommonUtils.getPaymentName(orderPayment.getPaymentType()), StringUtils.roundDouble(orderPayment.getAmount(), CommonUtils.ROUNDING_NUMBER));
                            if (orderPayment.getPaymentType().equalsIgnoreCase("PAYMENT_CARD")) {
                                if (!StringUtils.isEmpty(orderPayment.getLastFourDigits())) {
                                    printableData += String.format("%-16s %14s\n", "Card No.", orderPayment.getLastFourDigits());
                                }
                                if (!StringUtils.isEmpty(orderPayment.getCardType())) {
                                    printableData += String.format("%-16s %14s\n", "Card Type", orderPayment.getCardType());
                                }
                                if (!StringUtils.isEmpty(orderPayment.getTransactionID())) {
                                    printableData += String.format("%-16s %14s\n", "Transaction ID", orderPayment.getTransactionID());
                                }
                            } else if (orderPayment.getPaymentType().equalsIgnoreCase("PAYMENT_WALLET")) {
                                if (!StringUtils.isEmpty(orderPayment.getCardType())) {
                                    printableData += String.format("%-16s %14s\n", "Wallet ", orderPayment.getCardType());
                                }
                            } else if (orderPayment.getPaymentType().equalsIgnoreCase("PAYMENT_CHEQUE")) {
                                if (!StringUtils.isEmpty(orderPayment.getTransactionID())) {
                                    printableData += String.format("%-16s %14s\n", "Cheque No. ", orderPayment.getTransactionID());
                                }
                            } else if (orderPayment.getPaymentType().equalsIgnoreCase("PAYMENT_VOUCHER")) {
                                if (!StringUtils.isEmpty(orderPayment.getTransactionID())) {
                                    printableData += String.format("%-16s %14s\n", "Voucher Code ", orderPayment.getTransactionID());
                                }
                            }
                        }

                        writeWithFormat(mbluetoothOutputStream, printableData.getBytes(),
                                new PrintStyle().small().get(),
                                PrintStyle.leftAlign());

                        printableData = "";

                        String orderDetails = "--------------------------------\n";
                        // The narrow item header drops the rate: 16 + 1 + 4 + 1 + 8 = 30
                        // characters.
                        orderDetails = orderDetails + String.format("%-16s %4s %8s", "Item", "Qty", "Total");
                        orderDetails = orderDetails + "\n";
                        orderDetails = orderDetails + "--------------------------------\n";

                        writeWithFormat(mbluetoothOutputStream, orderDetails.getBytes(), new PrintStyle().bold().get(), PrintStyle.leftAlign());

                        printableData = "";

                        // Cleared before the item loop for the same reason as in the wide layout,
                        // because the maps are shared statics.
                        mCartAdditionalChargeAmount.clear();
                        mCartTaxAmountOpenBill.clear();
                        mCartTaxAmount.clear();
                        mCartDiscountList.clear();


                        // Cart Items
                        double sales = 0;
                        for (OrderItem orderItem : order.getProductsList()) {
                            String productName = orderItem.getProductName();
                            sales = sales + (orderItem.getItemsSales());
                            // Names longer than 16 characters wrap into pieces, and only the first
                            // piece shows the quantity and the line total.
                            if (productName.length() > 16) {
                                List<String> prodNameArray = ReceiptPrinter7.splitEqually(productName, 16);
                                for (int i = 0; i < prodNameArray.size(); i++) {
                                    if (i == 0)
                                        printableData += String.format("%-16s %4s %8s\n", prodNameArray.get(i)
                                                , ReceiptPrinter7.removeLastFromDouble(orderItem.getQuantityOrdered())
                                                , StringUtils.roundDouble(orderItem.getProductBasePrice() * orderItem.getQuantityOrdered(), CommonUtils.ROUNDING_NUMBER));
                                    else
                                        printableData += String.format("%-16s %4s %8s\n",
                                                prodNameArray.get(i), ""
                                                , ""
                                                , "");
                                }
                            } else {
                                // Two spaces after the name make this row 31 characters, one more
                                // than a wrapped first row.
                                printableData += String.format("%-16s  %4s %8s\n", productName
                                        , ReceiptPrinter7.removeLastFromDouble(orderItem.getQuantityOrdered())
                                        , StringUtils.roundDouble(orderItem.getProductBasePrice() * orderItem.getQuantityOrdered(), CommonUtils.ROUNDING_NUMBER));
                            }

                            printableData += (!StringUtils.isEmpty(orderItem.getVariantName()) ? String.format("%-16s %4s %8s\n", "Size: " + orderItem.getVariantName(), "", "") : "")
                                    + (!StringUtils.isEmpty(orderItem.getHSNOrSACCode()) ? String.format("%-16s %4s %8s\n", "HSN/SAC Code " + orderItem.getHSNOrSACCode(), "", "") : "");

                            ReceiptPrinter7.createAdditionalAndTaxChargeMap(orderItem);
                        }

                        printableData += "--------------------------------\n";

                        writeWithFormat(mbluetoothOutputStream, printableData.getBytes(),
                                new PrintStyle().small().get(),
                                PrintStyle.leftAlign());

                        String finalData = "";
                        finalData += String.format("%-16s %14s\n", order.getProductsList().size() + " Items", StringUtils.roundDouble(sales, CommonUtils.ROUNDING_NUMBER));

                        writeWithFormat(mbluetoothOutputStream, finalData.getBytes(),
                                new PrintStyle().bold().get(),
                                PrintStyle.leftAlign());

                        // The ForTwoInch variants are chained in the same order as the wide
                        // layout: discount, then taxes, then additional charges.
                        finalData = ReceiptPrinter7.printDiscountForTwoInch("");
                        finalData = ReceiptPrinter7.printAdditionalChargesFotTwoInch(ReceiptTaxPrinter.printTaxes(finalData));
                        finalData += String.format("%-16s %14s\n", "Rounding", order.getRounding());
                        writeWithFormat(mbluetoothOutputStream, finalData.getBytes(),
                                new PrintStyle().small().get(),
                                PrintStyle.leftAlign());

                        finalData = "";
                        finalData += String.format("%-16s %14s\n", "Payable Amount", order.getGrossBill());

                        writeWithFormat(mbluetoothOutputStream, finalData.getBytes(),
                                new PrintStyle().bold().get(),
                                PrintStyle.leftAlign());

                        String printData = "";
                        if (order.getStatus().equalsIgnoreCase("ORST_DELIVERED")) {
                            printData = String.format("%-16s %14s\n", "Change Amount", StringUtils.roundDouble(order.getChangeAmount(), CommonUtils.ROUNDING_NUMBER));
                            printData = printData + "\n";
                        }
                        printData = printData + "--------------------------------\n";


                        // Unlike the wide layout, the closing rows go through writeWithFormat in
                        // the small left-aligned style.
                        writeWithFormat(mbluetoothOutputStream, (printData + "\n").getBytes(),
                                new PrintStyle().small().get(),
                                PrintStyle.leftAlign());

                        // The footer and the cutcommand bytes are written only when getFooter
                        // returns a non-empty string, followed by blank lines.
                        if ((!StringUtils.isEmpty(ReceiptPrinter7.getFooter()))) {
                            String footer = ReceiptPrinter7.getFooter() + "\n";
                            String footerPrintData = footer + "\n\n ";
                            mbluetoothOutputStream.write(cutcommand);
                            mbluetoothOutputStream.write(footerPrintData.getBytes());
                        }


                        // Barcode height (GS h) and module width (GS w) settings
                        final char GS = 0x1D;
                        // The same low-byte writes as the wide layout, sent after the footer. No
                        // thank-you line follows in this layout.
                        mbluetoothOutputStream.write(intToByteArray(GS));
                        mbluetoothOutputStream.write(intToByteArray(104));
                        mbluetoothOutputStream.write(intToByteArray(162));
                        mbluetoothOutputStream.write(intToByteArray(GS));
                        mbluetoothOutputStream.write(intToByteArray(119));
                        mbluetoothOutputStream.write(intToByteArray(2));

                        //Write Data to printer
                        mbluetoothOutputStream.flush();

                    } else {
                        CommonUtils.showToast(QBApp.getInstance(),
                                QBApp.getInstance().getString(R.string.printer_not_connected));
                    }
                } catch (Exception ex) {
                    ErrorHelper.LogE("MainActivity", "Exe " + ex);
                }
                }
            }
        };
        t.start();

    }

    /**
     * Returns the lowest byte of a big-endian four-byte encoding. For example, 0x1D gives 0x1D,
     * and 162 gives the signed byte -94. OutputStream.write(int) writes only the low eight bits,
     * so 0xA2 reaches the printer. Higher bytes are dropped, so 300 would give 0x2C.
     */
    public static byte intToByteArray(final int integer) {
        // ByteBuffer defaults to big-endian order, which puts the least significant byte at index
        // 3.
        ByteBuffer buff = ByteBuffer.allocate(4);
        buff.putInt(integer);

        byte[] bArray = buff.array();
        for (int j = 0; j < bArray.length; j++) {
        }
        // lowest-order byte of the big-endian int
        return bArray[3];
    }

    /**
     * Sends justification, then style, then the text, and flushes after each block. It returns
     * false after logging an IOException, but the print methods here ignore the result, so a
     * failed block does not stop the blocks that follow.
     */
    public static boolean writeWithFormat(OutputStream outputStream, byte[] data, byte[] format, byte[] justification) {
        try {
            outputStream.write(justification);
            outputStream.write(format);
            // Writes the whole array from offset 0. An empty array sends only the two prefixes.
            outputStream.write(data, 0, data.length);
            outputStream.flush();
            return true;
        } catch (IOException e) {
            ErrorHelper.LogE("Error In print", "Exception during write" + e);
            return false;
        }
    }

    /**
     * Builds one or more rows per modifier. The name is left-justified in space columns, and the
     * price times the item quantity is rounded by roundDouble and right-justified in 12 columns.
     * For example, a price of 2.5 with a quantity of 3 shows 7.5. An item with no modifiers
     * returns an empty string.
     */
    public static String getModifiers(OrderItem orderItem, int space) {
        String modifierString = "";
        for (Modifier modifier : orderItem.getOrderModifierList()
                ) {
            // A name longer than space is split by splitEqually. The first piece carries the
            // price, and later pieces leave the price column blank.
            if (modifier.getModifierName().length() > space) {
                List<String> prodNameArray = ReceiptPrinter7.splitEqually(modifier.getModifierName(), space);
                for (int i = 0; i < prodNameArray.size(); i++) {
                    if (i == 0)
                        modifierString += String.format("%-" + space + "s %12s\n", prodNameArray.get(i),
                                StringUtils.roundDouble(modifier.getModifierPrice() * orderItem.getQuantityOrdered(), CommonUtils.ROUNDING_NUMBER));
                    else
                        modifierString += String.format("%-" + space + "s %12s\n", prodNameArray.get(i), "");
                }
            } else {
                // Short names get two spaces before the price column, one more than the first row
                // of a wrapped name.
                modifierString += String.format("%-" + space + "s  %12s\n", modifier.getModifierName(),
                        StringUtils.roundDouble(modifier.getModifierPrice() * orderItem.getQuantityOrdered(), CommonUtils.ROUNDING_NUMBER));
            }
        }
        return modifierString;
    }

    /**
     * Returns 2 × totalSpace + 1 spaces followed by a newline, because the loop bound is
     * inclusive. A value of 3 gives 7 spaces, 0 gives 1 space, and a negative value gives just the
     * newline.
     */
    public static String printSpace(int totalSpace) {
        int i;
        String space = "";
        for (i = 0; i <= totalSpace * 2; i++) {
            space = space + " ";
        }
        space = space + "\n";
        return space;
    }


}
