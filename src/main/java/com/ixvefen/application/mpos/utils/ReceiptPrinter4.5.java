package com.ixvefen.application.mpos.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.OrderRepository;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Chain;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.PrinterSettings;
import com.ixvefen.application.mpos.models.Receipt;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class ReceiptPrinter4 {
       /**
        * Returns at once and prints on a background thread, so the caller never sees a print
        * failure. Exceptions inside the thread are only logged. A null connection or endpoint
        * returns silently with nothing printed.
        */
       public static void printThroughUsb(final UsbDeviceConnection connection, final UsbEndpoint mEndpointBulkOut, final PrinterSettings printer, final Order order) throws Exception {
        if (connection == null || mEndpointBulkOut == null)
            return;

        int qtyLength = 5;
        // Starts from a minimum quantity width of 5 and lets the product list decide the final
        // width.
        qtyLength = getQuantityLength(order.getProductsList(), qtyLength);

        // Name plus quantity width is always 19 here (20 at 80), so a wider quantity column
        // shrinks the name column. With qtyLength 5: name 12, quantity 7, price 8.
        int itemNameCounter = 19 - (qtyLength) - 2;
        int itemQtyCounter = qtyLength + 2;
        int itemPriceCounter = 8;
        int lineLength = 31;
        int paymentLeftLength = 20;
        int paymentRightLength = 10;

        if (printer.getPrintSize() == 80) {
            qtyLength = 6;
            qtyLength = getQuantityLength(order.getProductsList(), qtyLength);
            itemNameCounter = 20 - (qtyLength) - 2;
            itemQtyCounter = qtyLength + 2;
            itemPriceCounter = 10;
            lineLength = 47;

            paymentLeftLength = 34;
            paymentRightLength = 10;
        }

        // Checked after the size switch, so POSIFLEX widths replace both the default and the 80
        // widths whatever the print size.
        if (printer.getPrinterName().equalsIgnoreCase("POSIFLEX")) {
            itemNameCounter = 12;
            itemQtyCounter = 7;
            itemPriceCounter = 10;
            lineLength = 40;

            paymentLeftLength = 30;
            paymentRightLength = 8;

        }
        clearTaxCharges();
        // The Runnable can only capture effectively final locals, and the widths above are
        // reassigned, so they are copied here.
        final int finalLineLength = lineLength;
        final int finalItemNameCounter = itemNameCounter;
        final int finalItemQtyCounter = itemQtyCounter;
        final int finalItemPriceCounter = itemPriceCounter;
        final int finalPaymentLeftCounter = paymentLeftLength;
        final int finalPaymentRightCounter = paymentRightLength;


        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] FONT_SMALL = new byte[]{0x1B, '!', 0x00};
                    // The length 3 is the size of FONT_SMALL. The timeout 0 makes each
                    // bulkTransfer wait with no time limit.
                    connection.bulkTransfer(mEndpointBulkOut, FONT_SMALL, 3, 0);
                    connection.bulkTransfer(mEndpointBulkOut, PrinterCommands.ESC_ALIGN_CENTER, PrinterCommands.ESC_ALIGN_CENTER.length, 0);
                    Receipt receipt = ChainReceiptSync.getReceiptInfo();
                    Chain chain = ChainReceiptSync.getChainInfo();
                    if (receipt != null && receipt.getHeader() != null && !StringUtils.isEmpty(receipt.getHeader())) {
                        String header = receipt.getHeader() + "\n\n";
                        connection.bulkTransfer(mEndpointBulkOut, PrinterCommands.ESC_ALIGN_CENTER, PrinterCommands.ESC_ALIGN_CENTER.length, 0);
                        connection.bulkTransfer(mEndpointBulkOut, header.getBytes(), header.getBytes().length, 0);
                    }
                    Bitmap bitmap = CommonUtils.getImageBitmap(QBApp.getInstance());
                    // The logo prints either here at 240 or at 170 at 200, never both, because the
                    // two checks differ only in isShowLogoInBottom. The QR at 96/188 and the
                    // barcode at 103/197 are split the same way.
                    if (receipt.isShowImage() && bitmap != null && !receipt.isShowLogoInBottom()) {
                        bitmap = CommonUtils.getResizedBitmap(bitmap, 240);
                        byte[] bitmapbyte = (QrCodeGenerator.decodeBitmap(bitmap));
                        if (bitmap != null && !receipt.isShowLogoInBottom()) {
                            connection.bulkTransfer(mEndpointBulkOut, bitmapbyte, bitmapbyte.length, 0);
                            connection.bulkTransfer(mEndpointBulkOut, PrinterCommands.ESC_ALIGN_CENTER, PrinterCommands.ESC_ALIGN_CENTER.length, 0);
                        }
                        connection.bulkTransfer(mEndpointBulkOut, ReceiptPrinter7.getLineData(finalLineLength).getBytes(), ReceiptPrinter7.getLineData(finalLineLength).getBytes().length, 0);
                    }
                    if (!StringUtils.isEmpty(receipt.getQrcode()) && !receipt.isShowQrcodeInBottom()) {
                        Bitmap qrCode = (QrCodeGenerator.generateQRcode(receipt.getQrcode()));
                        qrCode = CommonUtils.getResizedBitmap(qrCode, 240);
                        byte[] qrcodebyte = (QrCodeGenerator.decodeBitmap(qrCode));
                        connection.bulkTransfer(mEndpointBulkOut, qrcodebyte, qrcodebyte.length, 0);
                        connection.bulkTransfer(mEndpointBulkOut, ReceiptPrinter7.getLineData(finalLineLength).getBytes(), ReceiptPrinter7.getLineData(finalLineLength).getBytes().length, 0);
                    }
                    if (!StringUtils.isEmpty(receipt.getBarcode()) && !receipt.isShowBarcodeInBottom()) {
                        // A barcode that cannot be encoded is logged and skipped. The separator
                        // line still prints and the rest of the receipt continues.
                        try {
                            BarcodeFormat format = BarcodeFormat.CODE_128;
                            Bitmap bitmapBarcode = (QrCodeGenerator.encodeAsBitmap(receipt.getBarcode(), format, 300, 60));
                            byte[] barcodeByte = (QrCodeGenerator.decodeBitmap(bitmapBarcode));
                            connection.bulkTransfer(mEndpointBulkOut, barcodeByte, barcodeByte.length, 0);

                        } catch (WriterException e) {
                            ErrorHelper.LogD("Exception", e.getMessage());
                        }
                        connection.bulkTransfer(mEndpointBulkOut, ReceiptPrinter7.getLineData(finalLineLength).getBytes(), ReceiptPrinter7.getLineData(finalLineLength).getBytes().length, 0);
                    }
                    connection.bulkTransfer(mEndpointBulkOut, FONT_SMALL, 3, 0);
                    String printingHeader = ReceiptPrinter7.getPrintingHeader(printer.getPrintSize()) + "\n";
                    printingHeader = printingHeader + ReceiptPrinter7.getLineData(finalLineLength);
                    connection.bulkTransfer(mEndpointBulkOut, printingHeader.getBytes(), printingHeader.getBytes().length, 0);
                    connection.bulkTransfer(mEndpointBulkOut, PrinterCommands.ESC_ALIGN_CENTER, PrinterCommands.ESC_ALIGN_CENTER.length, 0);
                    connection.bulkTransfer(mEndpointBulkOut, FONT_SMALL, 3, 0);
                    String heading = ReceiptPrinter7.getReceiptHeading(order, receipt);
                    // The heading at 121 is built before this increment, so it sees the print
                    // count from before this print. The new count reaches the database only at
                    // 259, and only if nothing before it threw.
                    order.setNumReceiptPrints(order.getNumReceiptPrints() + 1);
                    connection.bulkTransfer(mEndpointBulkOut, heading.getBytes(), heading.getBytes().length, 0);
                    connection.bulkTransfer(mEndpointBulkOut, PrinterCommands.ESC_ALIGN_CENTER, PrinterCommands.ESC_ALIGN_CENTER.length, 0);
                    connection.bulkTransfer(mEndpointBulkOut, FONT_SMALL, 3, 0);

                    String invoiceNo = "";
                    // The invoice number is left out when it is empty, when the receipt hides it,
                    // or when isImark is true. In that case only the queue, fixed-price, table and
                    // separator lines remain.
                    if (!StringUtils.isEmpty(order.getInvoiceNumber()) && !receipt.isHideInvoiceNoOnBill() && !StringUtils.isImark()) {
                        invoiceNo = "Invoice No." + order.getInvoiceNumber() + "\n";
                    }
                    // Queue No
                    if(!StringUtils.isEmpty(order.getQueueNumber()) && StringUtils.parseInt(order.getQueueNumber())>0)
                        invoiceNo += "Queue No.: " + order.getQueueNumber() + "\n";
                    if (order.isOpenBill()) {
                        invoiceNo += "Fixed Price Sale\n";
                    }
                    if (CommonUtils.isIndustryFineDine(chain)) {
                        // For fine-dine chains the order type must be non-null. The table line is
                        // added only for "Dine In".
                        if (order.getOrderType().equalsIgnoreCase("Dine In")) {
                            invoiceNo += "Table: " + order.getTableName() + "\n";
                        }
                    }
                    invoiceNo += ReceiptPrinter7.getLineData(finalLineLength);
                    connection.bulkTransfer(mEndpointBulkOut, invoiceNo.getBytes(), invoiceNo.getBytes().length, 0);
                    connection.bulkTransfer(mEndpointBulkOut, PrinterCommands.ESC_ALIGN_LEFT, PrinterCommands.ESC_ALIGN_LEFT.length, 0);
                    String strData = "";
                    // Pads the customer header to at least 44 characters. Longer text is not cut.
                    String custDetails = String.format("%-44s", ReceiptPrinter7.createHeader(receipt, order,finalLineLength));
                    strData += custDetails;
                    // Customer details are added only when the first customer has a non-empty
                    // phone.
                    if (order.getCustomerList().size() > 0 && ((Customer) order.getCustomerList().get(0)).getPhone().length() > 0) {
                        strData += ReceiptPrinter7.getCustomerDetails(order);
                    }
                    strData += ReceiptPrinter7.getLineData(finalLineLength);

                    connection.bulkTransfer(mEndpointBulkOut, FONT_SMALL, 3, 0);
                    connection.bulkTransfer(mEndpointBulkOut, PrinterCommands.ESC_ALIGN_LEFT, PrinterCommands.ESC_ALIGN_LEFT.length, 0);
                    // Called again just before the item rows and totals are built, in addition to
                    // the call at 63 before the thread starts.
                    clearTaxCharges();
                    strData += ReceiptPrinter4.createItemHeading(receipt, finalItemNameCounter, finalItemQtyCounter, finalItemPriceCounter, printer.getPrintSize());
                    strData += ReceiptPrinter7.getLineData(finalLineLength);
                    List productsList = order.getProductsList();
                    // trim drops the trailing newline and surrounding spaces of the product block,
                    // then exactly one newline is added back.
                    strData += ReceiptPrinter4.getProductListDetailsNew(receipt, chain, order, productsList, finalItemNameCounter, finalItemQtyCounter, finalItemPriceCounter, finalPaymentLeftCounter, finalPaymentRightCounter, printer.getPrintSize()).trim() + "\n";
                    strData += ReceiptPrinter7.getLineData(finalLineLength);
                    strData += ReceiptPrinter4.printBottomTotalAmount(receipt, printer.getPrintSize(), finalLineLength, order, finalPaymentLeftCounter, finalPaymentRightCounter);

                    if (order.getPaymentList() != null && order.getPaymentList().size() > 0) {
                        strData += ReceiptPrinter4.getPaymentText(order.getPaymentList(), finalPaymentLeftCounter, finalPaymentRightCounter, finalLineLength);
                        strData += ReceiptPrinter7.getLineData(finalLineLength);
                    }
                    connection.bulkTransfer(mEndpointBulkOut, PrinterCommands.ESC_ALIGN_LEFT, PrinterCommands.ESC_ALIGN_LEFT.length, 0);
                    // The whole body goes out in one transfer. The length comes from the same
                    // UTF-8 encoding, so multibyte characters are counted in bytes, not chars.
                    connection.bulkTransfer(mEndpointBulkOut, strData.getBytes("UTF-8"), strData.getBytes("UTF-8").length, 0);
                    connection.bulkTransfer(mEndpointBulkOut, PrinterCommands.ESC_ALIGN_CENTER, PrinterCommands.ESC_ALIGN_CENTER.length, 0);
                    if (receipt.isShowImage() && bitmap != null && receipt.isShowLogoInBottom()) {
                        bitmap = CommonUtils.getResizedBitmap(bitmap, 200);
                        byte[] bitmapByteData = (QrCodeGenerator.decodeBitmap(bitmap));
                        if (bitmap != null && receipt.isShowLogoInBottom())
                            connection.bulkTransfer(mEndpointBulkOut, bitmapByteData, bitmapByteData.length, 0);
                        connection.bulkTransfer(mEndpointBulkOut, ReceiptPrinter7.getLineData(finalLineLength).getBytes(), ReceiptPrinter7.getLineData(finalLineLength).getBytes().length, 0);

                    }
                    // for zatca
                    String zatcaQR = CommonUtils.getZatcaQR(receipt, chain, order);
                    if(!StringUtils.isEmpty(zatcaQR)){
                        Bitmap qrCode = (QrCodeGenerator.generateQRcode(zatcaQR));
                        qrCode = CommonUtils.getResizedBitmap(qrCode, 240);
                        byte[] qrcodebyte = (QrCodeGenerator.decodeBitmap(qrCode));

                        connection.bulkTransfer(mEndpointBulkOut, qrcodebyte, qrcodebyte.length, 0);
                        connection.bulkTransfer(mEndpointBulkOut, ReceiptPrinter7.getLineData(finalLineLength).getBytes(), ReceiptPrinter7.getLineData(finalLineLength).getBytes().length, 0);
                    }
                    if (!StringUtils.isEmpty(receipt.getQrcode()) && receipt.isShowQrcodeInBottom()) {
                        Bitmap qrCode = (QrCodeGenerator.generateQRcode(receipt.getQrcode()));
                        qrCode = CommonUtils.getResizedBitmap(qrCode, 240);
                        byte[] qrcodebyte = (QrCodeGenerator.decodeBitmap(qrCode));

                        connection.bulkTransfer(mEndpointBulkOut, qrcodebyte, qrcodebyte.length, 0);
                        connection.bulkTransfer(mEndpointBulkOut, ReceiptPrinter7.getLineData(finalLineLength).getBytes(), ReceiptPrinter7.getLineData(finalLineLength).getBytes().length, 0);
                    }

                    if (!StringUtils.isEmpty(receipt.getBarcode()) && receipt.isShowBarcodeInBottom()) {
                        try {
                            BarcodeFormat format = BarcodeFormat.CODE_128;
                            Bitmap bitmapBarcode = (QrCodeGenerator.encodeAsBitmap(receipt.getBarcode(), format, 300, 60));
                            byte[] barcodeByte = (QrCodeGenerator.decodeBitmap(bitmapBarcode));
                            connection.bulkTransfer(mEndpointBulkOut, barcodeByte, barcodeByte.length, 0);

                        } catch (WriterException e) {
                            ErrorHelper.LogD("Exception", e.getMessage());
                        }
                        connection.bulkTransfer(mEndpointBulkOut, ReceiptPrinter7.getLineData(finalLineLength).getBytes(), ReceiptPrinter7.getLineData(finalLineLength).getBytes().length, 0);
                    }
                    connection.bulkTransfer(mEndpointBulkOut, PrinterCommands.ESC_ALIGN_CENTER, PrinterCommands.ESC_ALIGN_CENTER.length, 0);
                    if (receipt.isPrintIRNQRCode() && !StringUtils.isEmpty(order.getIRN())) {
                        Bitmap qrCode = (QrCodeGenerator.generateQRcode(order.getIRN()));
                        qrCode = CommonUtils.getResizedBitmap(qrCode, 240);
                        byte[] qrcodebyte = (QrCodeGenerator.decodeBitmap(qrCode));
                        connection.bulkTransfer(mEndpointBulkOut, qrcodebyte, qrcodebyte.length, 0);
                        String line = "\n" + ReceiptPrinter7.getLineData(finalLineLength) + "\n";
                        connection.bulkTransfer(mEndpointBulkOut, line.getBytes(), line.getBytes().length, 0);
                    }
                    if (receipt != null && receipt.isPrintOrderIDBarcode()) {
                        try {
                            BarcodeFormat format = BarcodeFormat.CODE_128;
                            // The order ID barcode is wider than the others (400 vs 300) and goes
                            // through decodeBarcodeBitmap instead of decodeBitmap.
                            Bitmap bitmapBarcode = (QrCodeGenerator.encodeAsBitmap(order.getOrderID(), format, 400, 60));
                            byte[] barcodeByte = (QrCodeGenerator.decodeBarcodeBitmap(bitmapBarcode));
                            connection.bulkTransfer(mEndpointBulkOut, barcodeByte, barcodeByte.length, 0);
                            connection.bulkTransfer(mEndpointBulkOut, PrinterCommands.ESC_ALIGN_CENTER, PrinterCommands.ESC_ALIGN_CENTER.length, 0);
                        } catch (WriterException e) {
                            ErrorHelper.LogD("Exception", e.getMessage());
                        }
                        // The order ID is printed as text even when barcode encoding failed above.
                        String line = "\n" + order.getOrderID() + "\n";
                        connection.bulkTransfer(mEndpointBulkOut, line.getBytes(), line.getBytes().length, 0);
                        connection.bulkTransfer(mEndpointBulkOut, ReceiptPrinter7.getLineData(finalLineLength).getBytes(), ReceiptPrinter7.getLineData(finalLineLength).getBytes().length, 0);

                    }

                    // The licence block needs both the MySquare preference and a non-empty brand
                    // FSSAI number on the chain.
                    if (AppPreferences.isEnableMySquare() && !StringUtils.isEmpty(chain.getBrandFSSAINo())) {
                        Bitmap bitmap1 = BitmapFactory.decodeResource(QBApp.getInstance().getResources(), R.drawable.fssaino);
                        bitmap1 = CommonUtils.getResizedBitmap(bitmap1, 150);
                        byte[] bitmapbyte = (QrCodeGenerator.decodeBitmap(bitmap1));
                        if (bitmap1 != null) {
                            connection.bulkTransfer(mEndpointBulkOut, bitmapbyte, bitmapbyte.length, 0);
                        }
                        String faaaiBarcode = "\nLicense No.:" + chain.getBrandFSSAINo() + "\n\n";
                        faaaiBarcode += ReceiptPrinter7.getLineData(finalLineLength);
                        connection.bulkTransfer(mEndpointBulkOut, faaaiBarcode.getBytes(), faaaiBarcode.getBytes().length, 0);
                    }
                    // Six blank lines follow the footer before the feed-and-cut command.
                    String strFooter = "\n" + ReceiptPrinter7.getFooter() + "\n\n\n\n\n\n";
                    connection.bulkTransfer(mEndpointBulkOut, strFooter.getBytes(), strFooter.getBytes().length, 0);
                    connection.bulkTransfer(mEndpointBulkOut, PrinterCommands.FEED_PAPER_AND_CUT, PrinterCommands.FEED_PAPER_AND_CUT.length, 0);
                    //Cash Draw Pulse
                    byte[] KICK_COMMAND_ONPOS = new byte[]{
                            (byte) 0x1B, (byte) 0x70, (byte) 0x30, (byte) 0x37, (byte) 0x79
                    };
                    byte[] KICK_COMMAND_ONPOS1 = new byte[]{
                            (byte) 0x1B, (byte) 0x70, (byte) 0x00, (byte) 0x64, (byte) 0xfa
                    };
                    // The first pulse command is sent on every print. The second only goes out
                    // when some payment is PAYMENT_CASH and the chain is not fine dine. Both are
                    // sent after the cut.
                    connection.bulkTransfer(mEndpointBulkOut, KICK_COMMAND_ONPOS, 5, 0);
                    if (order.getPaymentList().stream().anyMatch(payment -> payment.getPaymentType().equalsIgnoreCase("PAYMENT_CASH")) && !CommonUtils.isIndustryFineDine(ChainReceiptSync.getChainInfo())) {
                        connection.bulkTransfer(mEndpointBulkOut, KICK_COMMAND_ONPOS1, 5, 0);
                    }
                    // Reached only when every transfer above completed without an exception. On
                    // failure the in-memory count stays bumped but the stored count does not.
                    OrderRepository.updateNumReceiptPrints(order.getOrderID(), order.getNumReceiptPrints());
                } catch (Exception ex) {
                    ErrorHelper.LogD("Exception", ex.getMessage());
                }
            }
        }).start();

    }
    public static void writeToFile(String key, String val) {
        // Writes val to this fixed GPIO value file and replaces its contents. Errors are logged,
        // not thrown.
        File myFile = new File("/sys/class/gpio/gpio14/value");
        try {
            FileOutputStream fOut = new FileOutputStream(myFile);
            fOut.write(val.getBytes());
            fOut.close();

        } catch (Exception ex) {
            ErrorHelper.LogD("Exception", ex.getMessage());
        }
    }
}
