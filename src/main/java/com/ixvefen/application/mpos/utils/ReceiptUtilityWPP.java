/*
 * Builds printable receipts, kitchen slips, void slips and reports in two forms for an Android
 * point-of-sale app. The Printer2-returning methods append images, QR codes, barcodes and text
 * blocks to the object from Printer2.getInstance() and return it for the caller to print. The
 * byte[]-returning Neo methods draw the same sections line by line onto a ThermalReceiptCanvas
 * whose height is estimated up front, crop the drawn bitmap and convert it with
 * MSWisepadDeviceController.getPrintData. The text is assembled as fixed-width strings by
 * PrintUtils, ReceiptPrinter4/6/7, ProductRepository and similar helpers, and the chain's Receipt
 * settings from ChainReceiptSync decide which optional parts appear and where. printReceipt
 * dispatches by TYPE, and the two sale receipt builders also increment and persist the order's
 * print count.
 */
package com.ixvefen.application.mpos.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.activities.ProductSaleSummary.model.ProductSalesItem;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.OrderRepository;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.OrderItem2;
import com.ixvefen.application.mpos.models.CreditInvoice;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.Modifier;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.OrderPayment;
import com.ixvefen.application.mpos.models.OrderRecord;
import com.ixvefen.application.mpos.models.ProformaInvoice;
import com.ixvefen.application.mpos.models.Receipt;
import com.ixvefen.application.mpos.models.Product3;
import com.ixvefen.application.mpos.models.StockProduct;
import com.ixvefen.application.mpos.models.StockTransaction;
import com.ixvefen.application.mpos.models.OrderLineItem;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.mivanor.wisepad.sdk.data.ReceiptData;
import com.mivanor.wisepad.sdk.device.MSWisepadDeviceController;
import com.evretec.smartposapi.printer.Align;
import com.evretec.smartposapi.printer.FontLattice;
import com.evretec.smartposapi.printer.Printer2;
import com.evretec.smartposapi.printer.TextEntity;

import java.io.ByteArrayOutputStream;
import java.text.DecimalFormat;
import java.util.ConcurrentModificationException;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Builders read drawables and font assets through the stored Context, or through a passed Activity
 * for the credit slips, and otherwise work from their arguments and static sources such as
 * ChainReceiptSync and ReceiptPrinter4.
 */
public class ReceiptUtilityWPP {
    /**
     * These three fields are overwritten from the arguments on every printReceipt call, so they
     * only ever reflect the most recent dispatch.
     */
    private ReceiptData mReceiptDataModel = null;
    private boolean isPrintSignatureRequired = false;
    private boolean isCustomerCopy = false;
    private DecimalFormat df = new DecimalFormat(".00");
    private Context context;
    /**
     * The Context supplies getResources() for the banner drawable and getAssets() for the
     * SimSun.ttf font used by the Printer2 builders.
     */
    public ReceiptUtilityWPP( Context context) {
        this.context = context;
    }

    /**
     * Stores the receipt data and the two flags, then picks a builder by type: CARD goes to
     * PrintReceipt, KOT to PrintKot and VOID to PrintVoid together with mOrderModel. EMI and CASH
     * match no branch and return null, so callers must handle a null result before printing.
     */
    public Printer2 printReceipt(Order order, OrderRecord mOrderModel, ReceiptData receiptData, Bitmap signatureBitmap, boolean isPrintSignatureRequired, TYPE type, boolean isCustomerCopy) {
        mReceiptDataModel = receiptData;
        this.isPrintSignatureRequired = isPrintSignatureRequired;
        this.isCustomerCopy = isCustomerCopy;
        if (type == TYPE.CARD) {
            return PrintReceipt(order);
        } else if (type == TYPE.KOT) {
            return PrintKot(order);
        } else if (type == TYPE.VOID) {
            return PrintVoid(order, mOrderModel);
        }
        return null;
    }

    /**
     * Builds the sale receipt in a fixed order: banner drawable, optional chain header, top-placed
     * logo, QR code and barcode, printing header, heading block, customer and item table, totals
     * with payments, bottom-placed logo, QR code and barcode, footer, then four empty lines. Each
     * of logo, QR code and barcode appears at most once, at the top or the bottom according to its
     * Receipt flag. Building the receipt also counts as a print for the order.
     */
    public Printer2 PrintReceipt(Order order) {
        Receipt receipt = ChainReceiptSync.getReceiptInfo();
        Printer2 printer2 = Printer2.getInstance();
        // The bundled drawable is decoded on every call and appended centred before any
        // chain-specific content.
        printer2.appendImage(BitmapFactory.decodeResource(context.getResources(), R.drawable.ms_mswipe2), Align.CENTER);
        if (receipt != null && receipt.getHeader() != null && !StringUtils.isEmpty(receipt.getHeader())) {
            printer2.appendTextEntity2(new TextEntity(receipt.getHeader(), FontLattice.TWENTY_FOUR, true, Align.CENTER, true));
        }
        // When CommonUtils.getImageBitmap returns null there is no chain logo, and both the top
        // and the bottom logo steps are skipped.
        Bitmap bitmap = CommonUtils.getImageBitmap(QBApp.getInstance());
        if (bitmap != null) {
            // The logo is resized to 240; whether it is appended here or after the totals depends
            // only on isShowLogoInBottom.
            Bitmap scaledLogoBitmap = CommonUtils.getResizedBitmap(bitmap, 240);
            if (scaledLogoBitmap != null) {
                if (!receipt.isShowLogoInBottom()) {
                    printer2.appendImage(scaledLogoBitmap);
                }
            }
        }

        if (!StringUtils.isEmpty(receipt.getQrcode())) {
            if (!receipt.isShowQrcodeInBottom()) {
                // A blank 20-point line separates the QR code from what precedes it; the same 240
                // by 240 call is repeated in the bottom section so both placements look alike.
                printer2.appendTextEntity2(new TextEntity("\n", FontLattice.TWENTY, false, Align.LEFT, true));
                printer2.appendQrCode(240, 240, 70, receipt.getQrcode());
            }
        }

        if (!StringUtils.isEmpty(receipt.getBarcode())) {
            if (!receipt.isShowBarcodeInBottom()) {
                // The barcode gets the same blank-line separator and is appended with the same
                // arguments as its bottom-placed twin below.
                printer2.appendTextEntity2(new TextEntity("\n", FontLattice.TWENTY, false, Align.LEFT, true));
                printer2.appendBarCode(300, 60, 20, 20, receipt.getBarcode());
            }
        }


        printer2.setFontsDefineByApp(context.getAssets(), null, "SimSun.ttf");
        // PrintUtils.getPrintingHeader(58) supplies the printed store header for this layout; it
        // is bold and centred, unlike the plain body blocks.
        printer2.appendTextEntity2(new TextEntity(PrintUtils.getPrintingHeader(58),
                FontLattice.TWENTY_TWO, true, Align.CENTER, true));


        // getReceiptHeading gives the opening lines; the invoice number is added only when
        // non-empty, the fixed-price marker only for open bills, and a divider from
        // getLineData(30) closes the centred block.
        String body = PrintUtils.getReceiptHeading(order, receipt);
        if (!StringUtils.isEmpty(order.getInvoiceNumber())) {
            body = body + "Invoice No." + order.getInvoiceNumber() + "\n";
        }
        // Open bills are labelled Fixed Price Sale directly under the invoice line.
        if (order.isOpenBill()) {
            body = body + "Fixed Price Sale" + "\n";

        }
        body = body + PrintUtils.getLineData(30);
        printer2.appendTextEntity2(new TextEntity(body, FontLattice.TWENTY_FOUR, false, Align.CENTER, true));

        String itemsHeader = "";
        itemsHeader = itemsHeader + ReceiptPrinter7.createHeader(receipt, order, 31);
        // Customer details are added only when the order has at least one customer and the first
        // customer's phone is non-empty; if the first customer's phone is empty, no customer block
        // is printed even when later customers have phones.
        if (order.getCustomerList().size() > 0 && order.getCustomerList().get(0).getPhone().length() > 0) {
            itemsHeader = itemsHeader + PrintUtils.getCustomerDetails(order);
        }
        itemsHeader = itemsHeader + PrintUtils.getLineData(31);
        // Column widths for the item table are passed through unchanged to ReceiptPrinter4.createItemHeading; the
        // Neo builder uses the same values, so both layouts stay aligned.
        itemsHeader = itemsHeader + ReceiptPrinter4.createItemHeading(receipt, 14, 5, 8, 58);
        itemsHeader = itemsHeader + PrintUtils.getLineData(31);
        // The item rows receive the same 14, 5 and 8 widths as the heading above so they line up
        // under it; 22 and 8 are the two-column widths also used by the totals and payments below.
        itemsHeader = itemsHeader + ReceiptPrinter4.getProductListDetailsNew(receipt, ChainReceiptSync.getChainInfo(), order, order.getProductsList(), 14, 5, 8, 22, 8, 58);
        printer2.appendTextEntity2(new TextEntity(itemsHeader, FontLattice.TWENTY_FOUR, false, Align.LEFT, true));

        String printBottomTotalAmountCartDiscount = "";
        printBottomTotalAmountCartDiscount = printBottomTotalAmountCartDiscount + PrintUtils.getLineData(31);
        // Totals come from printBottomTotalAmount with the 58 layout, a 31-wide line and 22/8
        // columns, followed by one block per payment from getPaymentText; both are framed by
        // dividers and sent as one left-aligned entity.
        printBottomTotalAmountCartDiscount = printBottomTotalAmountCartDiscount + ProductRepository.printBottomTotalAmount(receipt, 58, 31, order, 22, 8);
        printBottomTotalAmountCartDiscount = printBottomTotalAmountCartDiscount + ProductRepository.getPaymentText(order.getPaymentList(), 22, 8, 31);
        printBottomTotalAmountCartDiscount = printBottomTotalAmountCartDiscount + PrintUtils.getLineData(31);
        printer2.appendTextEntity2(new TextEntity(printBottomTotalAmountCartDiscount, FontLattice.TWENTY_FOUR, false, Align.LEFT, true));

        // The same logo is resized again here and appended only when isShowLogoInBottom is true,
        // the exact opposite of the top check, so the logo appears once or not at all.
        if (bitmap != null) {
            Bitmap scaledLogoBitmap = CommonUtils.getResizedBitmap(bitmap, 240);
            if (scaledLogoBitmap != null) {
                if (receipt.isShowLogoInBottom()) {
                    printer2.appendImage(scaledLogoBitmap);
                }
            }
        }

        // The bottom QR code and barcode mirror the top checks with the flags inverted, keeping
        // each to a single placement.
        if (!StringUtils.isEmpty(receipt.getQrcode())) {
            if (receipt.isShowQrcodeInBottom()) {
                printer2.appendTextEntity2(new TextEntity("\n", FontLattice.TWENTY, false, Align.LEFT, true));
                printer2.appendQrCode(240, 240, 70, receipt.getQrcode());
            }
        }

        if (!StringUtils.isEmpty(receipt.getBarcode())) {
            if (receipt.isShowBarcodeInBottom()) {
                printer2.appendTextEntity2(new TextEntity("\n", FontLattice.TWENTY, false, Align.LEFT, true));
                printer2.appendBarCode(300, 60, 20, 20, receipt.getBarcode());
            }
        }
        // The footer is centred and follows every bottom-placed image.
        printer2.appendTextEntity2(new TextEntity(ReceiptPrinter7.getFooter(), FontLattice.TWENTY_FOUR, false, Align.CENTER, true));

        // Producing the receipt is counted as printing it: the in-memory count rises by one and
        // the new value is written through OrderRepository. Calling this twice for one order
        // counts two prints, e.g. an order at 0 ends at 2.
        order.setNumReceiptPrints(order.getNumReceiptPrints() + 1);
        OrderRepository.updateNumReceiptPrints(order.getOrderID(), order.getNumReceiptPrints());

        // Four empty 16-point lines are appended after the footer as trailing space on the paper.
        appendTextEntity();
        appendTextEntity();
        appendTextEntity();
        appendTextEntity();

        return printer2;
    }

    /**
     * Bitmap counterpart of PrintReceipt: the same sections are drawn onto a ThermalReceiptCanvas,
     * the canvas is cropped to the drawn height plus 100 pixels and converted with getPrintData.
     * The canvas height has to be chosen before drawing, so it is estimated from the content
     * first. The banner drawable is not drawn in this form, and the top and bottom placement rules
     * for logo, QR code and barcode are the same as in PrintReceipt.
     */
    public byte[] PrintReceiptNeo(Order order) {
        Receipt receipt = ChainReceiptSync.getReceiptInfo();
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        ThermalReceiptCanvas canvas = new ThermalReceiptCanvas().getInstance();
        Typeface typeFaceCutomer = Typeface.createFromAsset(QBApp.getInstance().getAssets(), "SimSun.ttf");

        Bitmap scaledCanvas = null;


        Bitmap bitmap = CommonUtils.getImageBitmap(QBApp.getInstance());


        // The printing header is split into lines because each canvas draw call places a single
        // centred line.
        String[] receiptPrinter = PrintUtils.getPrintingHeader(58).split("\n");


        // Height estimate: 3000 base, 200 per product, plus 240 for a QR code, 140 for a barcode,
        // 240 for a logo and 100 when the tax summary is on. E.g. 4 products with a QR code and a
        // logo give 3000 + 800 + 240 + 240 = 4280.
        int totalLength = 3000;
        totalLength = totalLength + order.getProductsList().size() * 200;

        // qrCode and barCode stay empty when the settings have none, and the drawing steps below
        // test these locals rather than the Receipt again.
        String qrCode = "";
        String barCode = "";
        if (!StringUtils.isEmpty(receipt.getQrcode())) {
            qrCode = receipt.getQrcode();
            totalLength = totalLength + 240;

        }

        if (!StringUtils.isEmpty(receipt.getBarcode())) {
            barCode = receipt.getBarcode();
            totalLength = totalLength + 140;
        }
        if (bitmap != null) {
            totalLength = totalLength + 240;
        }


        if (receipt.isShowTaxSummary()) { // show tax summary of products included
            totalLength = totalLength + 100;
        }

        // init must come before any draw call; the text size and SimSun typeface are set once
        // here, before the first line is drawn.
        canvas.init(totalLength);
        canvas.setTextSize(24);
        canvas.setTypeface(typeFaceCutomer);



        if (receipt != null && receipt.getHeader() != null && !StringUtils.isEmpty(receipt.getHeader())) {
            canvas.drawCenterText(receipt.getHeader());
        }

        if (bitmap != null) {
            Bitmap scaledLogoBitmap = CommonUtils.getResizedBitmap(bitmap, 240);
            if (scaledLogoBitmap != null && !receipt.isShowLogoInBottom()) {
                canvas.drawImage(scaledLogoBitmap);
            }
        }

        // The QR code is rendered to a bitmap by QrCodeGenerator and resized to 240, then drawn
        // only when it is not flagged for the bottom.
        if (!StringUtils.isEmpty(qrCode) && !receipt.isShowQrcodeInBottom()) {
            Bitmap qrCodeCanvas = QrCodeGenerator.generateQRcode(receipt.getQrcode());
            scaledCanvas = CommonUtils.getResizedBitmap(qrCodeCanvas, 240);
            canvas.drawImage(scaledCanvas);
        }

        if (!StringUtils.isEmpty(barCode) && !receipt.isShowBarcodeInBottom()) {
            // If the barcode text cannot be encoded as CODE_128, WriterException is logged and
            // only the barcode is left out; the rest of the receipt is still drawn.
            try {
                Bitmap barCodeCanvas = QrCodeGenerator.encodeAsBitmap(receipt.getBarcode(), BarcodeFormat.CODE_128, 300, 60);
                scaledCanvas = CommonUtils.getResizedBitmap(barCodeCanvas, 240);
                canvas.drawImage(scaledCanvas);
            } catch (WriterException e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }


        for (String line : receiptPrinter) {
            canvas.drawCenterText(line);
        }


        // Same heading rules as PrintReceipt, but the block ends with getLineData(31) instead of
        // getLineData(30).
        String body = PrintUtils.getReceiptHeading(order, receipt);
        if (!StringUtils.isEmpty(order.getInvoiceNumber())) {
            body = body + "Invoice No." + order.getInvoiceNumber() + "\n";
        }
        if (order.isOpenBill()) {
            body = body + "Fixed Price Sale" + "\n";

        }
        body = body + PrintUtils.getLineData(31);

        // String.split keeps the empty strings between consecutive newlines, so blank lines inside
        // a block are drawn, but it drops trailing empty strings, so newlines at the very end of a
        // block add no lines.
        String[] bodyArray = body.split("\n");

        for (String line : bodyArray) {
            canvas.drawCenterText(line);
        }


        String body1 = "";
        body1 = body1 + ReceiptPrinter7.createHeader(receipt, order, 31);
        // Same customer rule as the Printer2 receipt: only a non-empty phone on the first customer
        // adds the details.
        if (order.getCustomerList().size() > 0 && order.getCustomerList().get(0).getPhone().length() > 0) {
            body1 = body1 + PrintUtils.getCustomerDetails(order);
        }
        body1 = body1 + "\n";
        body1 = body1 + PrintUtils.getLineData(31);

        String[] body1Array = body1.split("\n");
        for (String line : body1Array) {
            canvas.drawLeftText(line);
        }
        // trim strips the surrounding whitespace and newlines from the item heading so
        // drawLeftText receives it as a single line.
        canvas.drawLeftText(ReceiptPrinter4.createItemHeading(receipt, 14, 5, 8, 58).trim());
        canvas.drawLeftText(PrintUtils.getLineData(31));


        // Item rows, totals and payments are joined into one string and split once, so the whole
        // lower section is drawn left-aligned in that order.
        String itemString = "";
        itemString = itemString + ReceiptPrinter4.getProductListDetailsNew(receipt, ChainReceiptSync.getChainInfo(), order, order.getProductsList(), 14, 5, 8, 22, 8, 58);
        itemString = itemString + PrintUtils.getLineData(31);

        String printBottomTotalAmountCartDiscount = "";
        printBottomTotalAmountCartDiscount = printBottomTotalAmountCartDiscount + itemString;
        printBottomTotalAmountCartDiscount = printBottomTotalAmountCartDiscount + ProductRepository.printBottomTotalAmount(receipt, 58, 31, order, 22, 8);
        printBottomTotalAmountCartDiscount = printBottomTotalAmountCartDiscount + ProductRepository.getPaymentText(order.getPaymentList(), 22, 8, 31);
        printBottomTotalAmountCartDiscount = printBottomTotalAmountCartDiscount + PrintUtils.getLineData(31);

        String[] printBottomTotalAmountCartDiscountArray = printBottomTotalAmountCartDiscount.split("\n");

        for (String line : printBottomTotalAmountCartDiscountArray) {
            canvas.drawLeftText(line);
        }

        // Each bottom-placed image is preceded by a drawLeftText call with embedded newlines as
        // spacing: two for the logo and QR code, three for the barcode.
        if (bitmap != null) {
            Bitmap scaledLogoBitmap = CommonUtils.getResizedBitmap(bitmap, 240);
            if (scaledLogoBitmap != null && receipt.isShowLogoInBottom()) {
                canvas.drawLeftText("\n\n");
                canvas.drawImage(scaledLogoBitmap);
            }
        }


        if (!StringUtils.isEmpty(qrCode) && receipt.isShowQrcodeInBottom()) {
            Bitmap qrCodeCanvas = QrCodeGenerator.generateQRcode(receipt.getQrcode());
            scaledCanvas = CommonUtils.getResizedBitmap(qrCodeCanvas, 240);
            canvas.drawLeftText("\n\n");
            canvas.drawImage(scaledCanvas);
        }

        if (!StringUtils.isEmpty(barCode) && receipt.isShowBarcodeInBottom()) {
            // As at the top, an encoding failure is only logged and the barcode is skipped.
            try {
                Bitmap barCodeCanvas = QrCodeGenerator.encodeAsBitmap(receipt.getBarcode(), BarcodeFormat.CODE_128, 300, 60);
                scaledCanvas = CommonUtils.getResizedBitmap(barCodeCanvas, 240);
                canvas.drawLeftText("\n\n\n");
                canvas.drawImage(scaledCanvas);
            } catch (WriterException e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }

        // The footer is centred, then a divider with three newlines is drawn in one call as the
        // final line.
        canvas.drawCenterText(ReceiptPrinter7.getFooter());


        canvas.drawLeftText(PrintUtils.getLineData(31) + "\n\n\n");


        // The print counter is updated before the bitmap is cropped and converted, exactly as in
        // PrintReceipt.
        order.setNumReceiptPrints(order.getNumReceiptPrints() + 1);
        OrderRepository.updateNumReceiptPrints(order.getOrderID(), order.getNumReceiptPrints());


        // getReceiptBitmap covers the whole canvas of totalLength rows; it is cropped to the drawn
        // height plus a 100-pixel margin. Bitmap.createBitmap throws IllegalArgumentException when
        // that crop extends past the canvas, so the estimate above must exceed the drawn height by
        // at least 100.
        Bitmap bitmapStock = canvas.getReceiptBitmap();

        int newHeight = 100 + canvas.getReceiptHeight();
        Bitmap bmp = Bitmap.createBitmap(bitmapStock, 0, 0, bitmapStock.getWidth(), newHeight);
        // des is a second bitmap created from the full bounds of the cropped one, and it is what
        // getPrintData converts, with the same 150 every Neo builder passes.
        Bitmap des = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight());
        byte[] bitmapPrintBytes = MSWisepadDeviceController.getPrintData(des, 150);
        // The converted bytes pass through a ByteArrayOutputStream and are returned as a new array
        // from toByteArray.
        byteArrayOutputStream.write(bitmapPrintBytes, 0, bitmapPrintBytes.length);
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Builds a void slip: banner, printing header, a VOID INVOICE title with the invoice number,
     * the void detail header, the voided items, a Refund Amount row and the payments. The items,
     * refund and payments come from the OrderRecord, while the invoice number and customer details
     * come from the Order. Unlike PrintReceipt this leaves the print counter untouched.
     */
    public Printer2 PrintVoid(Order order, OrderRecord mOrderModel) {
        Receipt receipt = ChainReceiptSync.getReceiptInfo();
        Printer2 printer2 = Printer2.getInstance();
        printer2.appendImage(BitmapFactory.decodeResource(context.getResources(), R.drawable.ms_mswipe2), Align.CENTER);
        printer2.setFontsDefineByApp(context.getAssets(), null, "SimSun.ttf");
        printer2.appendTextEntity2(new TextEntity(PrintUtils.getPrintingHeader(58),
                FontLattice.TWENTY_TWO, true, Align.CENTER, true));


        String body = "";
        body = body + "VOID INVOICE\n";
        body = body + "Invoice No." + order.getInvoiceNumber() + "\n";
        body = body + PrintUtils.getLineData(31);
        printer2.appendTextEntity2(new TextEntity(body, FontLattice.TWENTY_FOUR, false, Align.CENTER, true));
        body = "";
        // voidDetailHeader takes both the record and the order, and the customer block follows the
        // same first-customer phone rule as the sale receipt.
        body = body + ReceiptPrintUtils.voidDetailHeader(mOrderModel, order);
        if (order.getCustomerList().size() > 0 && order.getCustomerList().get(0).getPhone().length() > 0) {
            body = body + PrintUtils.getCustomerDetails(order);
        }
        body = body + PrintUtils.getLineData(31);

        body = body + ReceiptPrinter4.createItemHeading(receipt, 14, 5, 8, 58);

        body = body + PrintUtils.getLineData(31);
        // The item rows come from ReceiptPrintUtils with the OrderRecord's item list, not
        // ReceiptPrinter4 with the order's products as on the sale receipt.
        body = body + ReceiptPrintUtils.getProductListDetails(ChainReceiptSync.getReceiptInfo() , mOrderModel.getOrderItemList(), 14, 5, 8, 58);
        body = body + PrintUtils.getLineData(31);
        // The refund row is getVoidAmount formatted by displayDouble in the 22/8 two-column
        // layout.
        body = body + ProductRepository.createMultiPlinePrintOutputforTwoColoumn("Refund Amount", StringUtils.displayDouble(mOrderModel.getVoidAmount()), 22, 8);
        body = body + PrintUtils.getLineData(31);

        // Payments are those of the OrderRecord, laid out by ReceiptPrintUtils.getPaymentText with
        // 22/8 columns and a 31-wide line.
        body = body + ReceiptPrintUtils.getPaymentText(mOrderModel.getPaymentList(), 22, 8, 31);
        body = body + PrintUtils.getLineData(31);
        printer2.appendTextEntity2(new TextEntity(body, FontLattice.TWENTY_FOUR, false, Align.LEFT, true));
        appendTextEntity();
        appendTextEntity();
        appendTextEntity();
        appendTextEntity();

        return printer2;
    }

    /**
     * Canvas form of PrintVoid. The height is 3000 plus 200 per voided item, e.g. 3 items give
     * 3600. Neither the banner drawable nor the chain header is drawn; the OrderRecord supplies
     * items, refund and payments as in PrintVoid.
     */
    public byte[] PrintVoidNeo(Order order, OrderRecord mOrderModel) {
        String body = "";
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ThermalReceiptCanvas canvas = new ThermalReceiptCanvas().getInstance();
        Typeface typeFaceCutomer = Typeface.createFromAsset(QBApp.getInstance().getAssets(), "SimSun.ttf");


        String[] receiptPrinter = PrintUtils.getPrintingHeader(58).split("\n");


        int totalLength = 3000;
        totalLength = totalLength + mOrderModel.getOrderItemList().size() * 200;

        canvas.init(totalLength);
        canvas.setTextSize(24);
        canvas.setTypeface(typeFaceCutomer);

        Receipt receipt = ChainReceiptSync.getReceiptInfo();



        for (String line : receiptPrinter) {
            canvas.drawCenterText(line);
        }




        body = body + "VOID INVOICE\n";
        body = body + "Invoice No." + order.getInvoiceNumber() + "\n";
        body = body + PrintUtils.getLineData(31);
        // The title block is drawn centred line by line; the detail block below is drawn
        // left-aligned.
        String[] bodyArray = body.split("\n");
        for (String line : bodyArray) {
            canvas.drawCenterText(line);
        }




        body = "";
        body = body + ReceiptPrintUtils.voidDetailHeader(mOrderModel, order);
        if (order.getCustomerList().size() > 0 && order.getCustomerList().get(0).getPhone().length() > 0) {
            body = body + PrintUtils.getCustomerDetails(order);
        }
        body = body + PrintUtils.getLineData(31) + "\n";

        String[] bodyText = body.split("\n");
        for (String line : bodyText) {
            canvas.drawLeftText(line);
        }





        // The item heading is drawn here in a single call without trimming, unlike
        // PrintReceiptNeo.
        body = ReceiptPrinter4.createItemHeading(receipt, 14, 5, 8, 58);
        canvas.drawLeftText(body);
        canvas.drawLeftText(PrintUtils.getLineData(31) + "\n");

        body = "";
        // The Receipt read above decides the price basis inside getProductListDetails, the same
        // source PrintVoid reads directly from ChainReceiptSync.
        body = body + ReceiptPrintUtils.getProductListDetails(receipt, mOrderModel.getOrderItemList(), 14, 5, 8, 58);
        body = body + PrintUtils.getLineData(31);
        body = body + ProductRepository.createMultiPlinePrintOutputforTwoColoumn("Refund Amount", StringUtils.displayDouble(mOrderModel.getVoidAmount()), 22, 8);
        body = body + PrintUtils.getLineData(31);

        body = body + ReceiptPrintUtils.getPaymentText(mOrderModel.getPaymentList(), 22, 8, 31);
        body = body + PrintUtils.getLineData(31);

        String[] voidArray = body.split("\n");
        for (String line : voidArray) {
            canvas.drawLeftText(line);
        }

        // The footer with one appended newline is drawn in a single centred call.
        canvas.drawCenterText(ReceiptPrinter7.getFooter() + "\n");

        Bitmap bitmap = canvas.getReceiptBitmap();
        int newHeight = 100 + canvas.getReceiptHeight();
        Bitmap bmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), newHeight);
        MSWisepadDeviceController wisepadDevice = MainActivity.wisepadController;
        byte[] cmd = MSWisepadDeviceController.getPrintData(bmp, 150);
        byteArrayOutputStream.write(cmd, 0, cmd.length);

        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Kitchen slip for an order with no prices or totals: a KOT title, the order header, optional
     * customer details and Item/Qty rows from PrinterHelper with widths 14 and 15. Every divider
     * here uses getLineData(30).
     */
    public Printer2 PrintKot(Order order) {
        Context context = this.context;

        Receipt receipt = ChainReceiptSync.getReceiptInfo();
        Printer2 printer2 = Printer2.getInstance();
        printer2.appendImage(BitmapFactory.decodeResource(context.getResources(), R.drawable.ms_mswipe2), Align.CENTER);
        printer2.setFontsDefineByApp(context.getAssets(), null, "SimSun.ttf");
        printer2.appendTextEntity2(new TextEntity(PrintUtils.getPrintingHeader(58),
                FontLattice.TWENTY_TWO, true, Align.CENTER, true));


        String body = "";
        // In fine-dine industry mode the title carries the order's last KOT value followed by a
        // blank line; otherwise it is just KOT.
        if (CommonUtils.isIndustryFineDine()) {
            body = body + "KOT " + order.getLastKotValue() + "\n" + "\n";
        } else {
            body = body + "KOT " + "" + "\n";
        }
        body = body + PrintUtils.getLineData(30);
        printer2.appendTextEntity2(new TextEntity(body, FontLattice.TWENTY_FOUR, false, Align.CENTER, true));

        String headerBody = "";
        // createHeader is called with width 30 to match this slip's dividers, whereas the sale
        // receipt passes 31.
        headerBody = headerBody + ReceiptPrinter7.createHeader(ChainReceiptSync.getReceiptInfo(), order, 30);
        if (order.getCustomerList().size() > 0 && order.getCustomerList().get(0).getPhone().length() > 0) {
            headerBody = headerBody + PrintUtils.getCustomerDetails(order);
        }
        headerBody = headerBody + PrintUtils.getLineData(30);
        // The Item/Qty heading uses the same 14/15 widths as the rows from PrinterHelper below,
        // keeping the quantity column aligned.
        headerBody = headerBody + ProductRepository.createMultiPlinePrintOutputforTwoColoumn("Item", "Qty", 14, 15);
        headerBody = headerBody + PrintUtils.getLineData(30);
        headerBody = headerBody + PrinterHelper.getProductListDetails(order.getProductsList(), 14, 15, 58);
        headerBody = headerBody + PrintUtils.getLineData(30);
        printer2.appendTextEntity2(new TextEntity(headerBody, FontLattice.TWENTY_FOUR, false, Align.LEFT, true));

        appendTextEntity();
        appendTextEntity();
        appendTextEntity();
        appendTextEntity();

        return printer2;

    }



    /**
     * KOT for a proforma invoice: the title plus the delivery platform line, the proforma header
     * from ReceiptPrinter6 and its products through PrinterHelper at 14/15. There is no customer
     * block and no fine-dine branch.
     */
    public Printer2 PrintProformaKot(ProformaInvoice proformaInvoice) {
        Context context = this.context;

        Receipt receipt = ChainReceiptSync.getReceiptInfo();
        Printer2 printer2 = Printer2.getInstance();
        printer2.appendImage(BitmapFactory.decodeResource(context.getResources(), R.drawable.ms_mswipe2), Align.CENTER);
        printer2.setFontsDefineByApp(context.getAssets(), null, "SimSun.ttf");
        printer2.appendTextEntity2(new TextEntity(PrintUtils.getPrintingHeader(58),
                FontLattice.TWENTY_TWO, true, Align.CENTER, true));


        String body = "";
        body = body + "KOT" + "\n";
        // The delivery platform is concatenated as is; a null value prints as the text null.
        body = body + proformaInvoice.getDeliveryPlatform() + "\n";
        body = body + PrintUtils.getLineData(30);
        printer2.appendTextEntity2(new TextEntity(body, FontLattice.TWENTY_FOUR, false, Align.CENTER, true));

        String headerBody = "";
        headerBody = headerBody + ReceiptPrinter6.createHeader(proformaInvoice);
        headerBody = headerBody + PrintUtils.getLineData(30);
        headerBody = headerBody + ProductRepository.createMultiPlinePrintOutputforTwoColoumn("Item", "Qty", 14, 15);
        headerBody = headerBody + PrintUtils.getLineData(30);
        headerBody = headerBody + PrinterHelper.getProductListDetails(proformaInvoice.getProductsList(), 14, 15, 58);
        headerBody = headerBody + PrintUtils.getLineData(30);
        printer2.appendTextEntity2(new TextEntity(headerBody, FontLattice.TWENTY_FOUR, false, Align.LEFT, true));

        appendTextEntity();
        appendTextEntity();
        appendTextEntity();
        appendTextEntity();

        return printer2;

    }
    /**
     * Canvas form of PrintKot using 22/8 columns and 31-wide dividers. The height is 2000 plus 200
     * per product, e.g. 5 products give 3000. Unlike PrintKot it draws the chain header from the
     * Receipt and no banner drawable.
     */
    public byte[] PrintKotNeo(Order order) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ThermalReceiptCanvas canvas = new ThermalReceiptCanvas().getInstance();
        Typeface typeFaceCutomer = Typeface.createFromAsset(QBApp.getInstance().getAssets(), "SimSun.ttf");

        String[] receiptPrinter = PrintUtils.getPrintingHeader(58).split("\n");


        int totalLength = 2000;
        totalLength = totalLength + order.getProductsList().size() * 200;

        canvas.init(totalLength);
        canvas.setTextSize(24);
        canvas.setTypeface(typeFaceCutomer);

        Receipt receipt = ChainReceiptSync.getReceiptInfo();




        if (receipt != null && receipt.getHeader() != null && !StringUtils.isEmpty(receipt.getHeader())) {
            canvas.drawCenterText(receipt.getHeader());
        }
        String body = "";
        // Same fine-dine rule as PrintKot for the title line.
        if (CommonUtils.isIndustryFineDine()) {
            body = body + "KOT " + order.getLastKotValue() + "\n" + "\n";
        } else {
            body = body + "KOT " + "" + "\n";
        }
        body = body + PrintUtils.getLineData(31);
        String[] bodyText = body.split("\n");
        for (String line : bodyText) {
            canvas.drawCenterText(line);
        }

        String headerBody = "";
        // %-44s left-justifies the header and pads it with spaces to at least 44 characters; a
        // header already longer than 44 is left unchanged.
        headerBody = headerBody + String.format("%-" + 44 + "s", ReceiptPrinter7.createHeader(ChainReceiptSync.getReceiptInfo(), order, 31));
        if (order.getCustomerList().size() > 0 && order.getCustomerList().get(0).getPhone().length() > 0) {
            headerBody = headerBody + PrintUtils.getCustomerDetails(order);
        }
        headerBody = headerBody + PrintUtils.getLineData(31) + "\n";
        String[] headerBodyText = headerBody.split("\n");
        for (String line : headerBodyText) {
            canvas.drawLeftText(line);
        }
        // The Item/Qty heading is built as one string and drawn with one drawLeftText call,
        // followed by a divider in its own call.
        headerBody = ProductRepository.createMultiPlinePrintOutputforTwoColoumn("Item", "Qty", 22, 8);
        canvas.drawLeftText(headerBody);
        canvas.drawLeftText(PrintUtils.getLineData(31));
        headerBody = "";
        // Rows use PrinterHelper at 22/8, wider names than the 14/15 of the Printer2 KOT.
        headerBody = headerBody + PrinterHelper.getProductListDetails(order.getProductsList(), 22, 8, 58);
        headerBody = headerBody + PrintUtils.getLineData(31);

        String[] headerText = headerBody.split("\n");
        for (String line : headerText) {
            canvas.drawLeftText(line);
        }
        Bitmap bitmap = canvas.getReceiptBitmap();
        int newHeight = 100 + canvas.getReceiptHeight();
        Bitmap bmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), newHeight);
        MSWisepadDeviceController wisepadDevice = MainActivity.wisepadController;
        byte[] cmd = MSWisepadDeviceController.getPrintData(bmp, 150);
        byteArrayOutputStream.write(cmd, 0, cmd.length);

        return byteArrayOutputStream.toByteArray();
    }


    /**
     * Canvas KOT for a proforma invoice. The height starts at 2000 plus 200 per product and
     * reserves 240 for a configured QR code, 140 for a barcode and 100 for the tax summary; e.g. 2
     * products with both QR code and barcode give 2000 + 400 + 240 + 140 = 2780.
     */
    public byte[] PrintProformaKotNeo(ProformaInvoice proformaInvoice) {
        Receipt receipt = ChainReceiptSync.getReceiptInfo();

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ThermalReceiptCanvas canvas = new ThermalReceiptCanvas().getInstance();
        Typeface typeFaceCutomer = Typeface.createFromAsset(QBApp.getInstance().getAssets(), "SimSun.ttf");







        int totalLength = 2000;
        totalLength = totalLength + proformaInvoice.getProductsList().size() * 200;

        if (!StringUtils.isEmpty(receipt.getQrcode())) {
            totalLength = totalLength + 240;

        }

        if (!StringUtils.isEmpty(receipt.getBarcode())) {
            totalLength = totalLength + 140;
        }




        if (receipt.isShowTaxSummary()) { // show tax summary of products included
            totalLength = totalLength + 100;
        }

        canvas.init(totalLength);
        canvas.setTextSize(24);
        canvas.setTypeface(typeFaceCutomer);


        if (receipt != null && receipt.getHeader() != null && !StringUtils.isEmpty(receipt.getHeader())) {
            canvas.drawCenterText(receipt.getHeader());
        }
        String body = "";
        body = body + "KOT" + "\n";
        body = body + proformaInvoice.getDeliveryPlatform() + "\n";
        // The title block ends with getLineData(30), while every divider below uses 31.
        body = body + PrintUtils.getLineData(30);
        String[] bodyText = body.split("\n");
        for (String line : bodyText) {
            canvas.drawCenterText(line);
        }




        String headerBody = "";
        headerBody = headerBody + ReceiptPrinter6.createHeader(proformaInvoice);
        headerBody = headerBody + PrintUtils.getLineData(31);
        headerBody = headerBody + ProductRepository.createMultiPlinePrintOutputforTwoColoumn("Item", "Qty", 22, 8);
        headerBody = headerBody + PrintUtils.getLineData(31);
        // Rows here come from PrinterHelper2, not the PrinterHelper used by the other KOT
        // builders.
        headerBody = headerBody + PrinterHelper2.getProductListDetails(proformaInvoice.getProductsList(), 22, 8, 58);
        headerBody = headerBody + PrintUtils.getLineData(31);
        String[] headerText = headerBody.split("\n");
        for (String line : headerText) {
            canvas.drawLeftText(line);
        }
        Bitmap bitmap = canvas.getReceiptBitmap();
        int newHeight = 100 + canvas.getReceiptHeight();
        Bitmap bmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), newHeight);
        MSWisepadDeviceController wisepadDevice = MainActivity.wisepadController;
        byte[] cmd = MSWisepadDeviceController.getPrintData(bmp, 150);
        byteArrayOutputStream.write(cmd, 0, cmd.length);

        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Prints a day report: date, print time and the unsynced_orders value in a centred block, then
     * a Sales Summary of every other entry in salesSummaryMap and a Payment Summary of every entry
     * in paymentSummaryMap. LinkedHashMap iterates in insertion order, so rows print in the order
     * the caller filled the maps.
     */
    public Printer2 printReport(String date, LinkedHashMap<String, String> salesSummaryMap, LinkedHashMap<String, String> paymentSummaryMap) {
        Receipt receipt = ChainReceiptSync.getReceiptInfo();
        Printer2 printer2 = Printer2.getInstance();
        printer2.appendImage(BitmapFactory.decodeResource(context.getResources(), R.drawable.ms_mswipe2), Align.CENTER);
        printer2.setFontsDefineByApp(context.getAssets(), null, "SimSun.ttf");
        printer2.appendTextEntity2(new TextEntity(PrintUtils.getPrintingHeader(58),
                FontLattice.TWENTY_TWO, true, Align.CENTER, true));


        String body = "";

        body = body + PrintUtils.getLineData(31);
        body = body + "Date: " + date + "\n" + "\n";

        body = body + "Print Time: " + CommonUtils.getCurrentDateTime() + "\n";

        // unsynced_orders is looked up by its exact key for the header and excluded from the rows
        // below with equalsIgnoreCase; when the key is absent, get returns null and the header
        // shows null.
        body = body + "Unsynced Orders: " + salesSummaryMap.get("unsynced_orders") + "\n" + "\n";

        printer2.appendTextEntity2(new TextEntity(body, FontLattice.TWENTY_FOUR, false, Align.CENTER, true));

        body = "";
        body = body + PrintUtils.getLineData(31);
        printer2.appendTextEntity2(new TextEntity(body, FontLattice.TWENTY_FOUR, false, Align.LEFT, true));

        body = "Sales Summary" + "\n";
        printer2.appendTextEntity2(new TextEntity(body, FontLattice.TWENTY_FOUR, false, Align.CENTER, true));

        body = "";
        body = body + PrintUtils.getLineData(31);
        printer2.appendTextEntity2(new TextEntity(body, FontLattice.TWENTY_FOUR, false, Align.LEFT, true));

        body = "";
        for (String s : salesSummaryMap.keySet()) {
            if (!s.equalsIgnoreCase("unsynced_orders")) {
                // Sales values have every space removed and use a 4-wide value column, e.g. 1
                // 200.00 becomes 1200.00; payment values below keep their spaces and use an 8-wide
                // column.
                body = body + ProductRepository.createMultiPlinePrintOutputforTwoColoumn(s, salesSummaryMap.get(s).replace(" ", ""), 22, 4);
            }
        }


        body = body + PrintUtils.getLineData(31);

        printer2.appendTextEntity2(new TextEntity(body, FontLattice.TWENTY_FOUR, false, Align.LEFT, true));

        body = "";
        printer2.appendTextEntity2(new TextEntity("Payment Summary" + "\n", FontLattice.TWENTY_FOUR, false, Align.CENTER, true));
        body = "";
        body = body + PrintUtils.getLineData(31);
        for (String s : paymentSummaryMap.keySet()) {
            body = body + ProductRepository.createMultiPlinePrintOutputforTwoColoumn(s, paymentSummaryMap.get(s), 22, 8);
        }
        // The closing divider uses getLineData(30), while the others in this report use 31.
        body = body + PrintUtils.getLineData(30);
        printer2.appendTextEntity2(new TextEntity(body, FontLattice.TWENTY_FOUR, false, Align.LEFT, true));

        appendTextEntity();
        appendTextEntity();
        appendTextEntity();
        appendTextEntity();
        return printer2;
    }

    /**
     * Canvas form of printReport. The header and the Sales Summary title are drawn centred as one
     * block, the rows left-aligned with 22/8 columns, and sales values keep their spaces here.
     */
    public byte[] printReportNeo(String date, LinkedHashMap<String, String> salesSummaryMap, LinkedHashMap<String, String> paymentSummaryMap) {
        String body = "";
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ThermalReceiptCanvas canvas = new ThermalReceiptCanvas().getInstance();
        Typeface typeFaceCutomer = Typeface.createFromAsset(QBApp.getInstance().getAssets(), "SimSun.ttf");


        String[] receiptPrinter = PrintUtils.getPrintingHeader(58).split("\n");


        // Height is (sales entries minus 8) times 3000 plus 30 per payment entry; e.g. 10 sales
        // entries and 4 payment methods give 2 × 3000 + 120 = 6120.
        int totalLength = (salesSummaryMap.size() - 8) * 3000;
        totalLength = totalLength + paymentSummaryMap.size() * 30;

        canvas.init(totalLength);
        canvas.setTextSize(24);
        canvas.setTypeface(typeFaceCutomer);



        for (String line : receiptPrinter) {
            canvas.drawCenterText(line);
        }




        body = body + PrintUtils.getLineData(31);
        body = body + "Date: " + date + "\n" + "\n";

        body = body + "Print Time: " + CommonUtils.getCurrentDateTime() + "\n" + "\n";

        body = body + "Unsynced Orders: " + salesSummaryMap.get("unsynced_orders") + "\n" + "\n";

        body = body + "Sales Summary" + "\n";
        body = body + PrintUtils.getLineData(31);
        String[] bodyArray = body.split("\n");

        for (String line : bodyArray) {
            canvas.drawCenterText(line);
        }


        for (String s : salesSummaryMap.keySet()) {
            if (!s.equalsIgnoreCase("unsynced_orders")) {
                // Each row is built as one two-column string and drawn with a single drawLeftText
                // call; the unsynced_orders key is skipped as in printReport.
                String body1 = ProductRepository.createMultiPlinePrintOutputforTwoColoumn(s, salesSummaryMap.get(s), 22, 8);
                canvas.drawLeftText(body1);
            }
        }




        body = "";
        body = body + PrintUtils.getLineData(31);

        String[] bodyText = body.split("\n");
        for (String line : bodyText) {
            canvas.drawLeftText(line);
        }



        // The Payment Summary title and its divider are split and drawn centred.
        String body2 = "Payment Summary" + "\n" + PrintUtils.getLineData(31);

        String[] currencyText = body2.split("\n");
        for (String line : currencyText) {
            canvas.drawCenterText(line);
        }

        for (String s : paymentSummaryMap.keySet()) {
            String body1 = ProductRepository.createMultiPlinePrintOutputforTwoColoumn(s, paymentSummaryMap.get(s), 22, 8);
            canvas.drawLeftText(body1);
        }

        body2 = "";
        body2 = body2 + PrintUtils.getLineData(31);


        String[] currencyText1 = body2.split("\n");
        for (String line : currencyText1) {
            canvas.drawLeftText(line);
        }



        Bitmap bitmap = canvas.getReceiptBitmap();
        int newHeight = 100 + canvas.getReceiptHeight();
        Bitmap bmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), newHeight);
        MSWisepadDeviceController wisepadDevice = MainActivity.wisepadController;
        byte[] cmd = MSWisepadDeviceController.getPrintData(bmp, 150);
        byteArrayOutputStream.write(cmd, 0, cmd.length);

        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Stock level report for a product list: title and print time, Item/Qty rows from
     * StockLevelPrinter, then Total Item as the list size and Total Amount from
     * calculateTotalPrice. Two empty lines follow instead of the four used by most builders.
     */
    public Printer2 printStockLevel(List<Product3> list) {
        Receipt receipt = ChainReceiptSync.getReceiptInfo();
        Printer2 printer2 = Printer2.getInstance();
        printer2.appendImage(BitmapFactory.decodeResource(context.getResources(), R.drawable.ms_mswipe2), Align.CENTER);
        printer2.setFontsDefineByApp(context.getAssets(), null, "SimSun.ttf");
        printer2.appendTextEntity2(new TextEntity(PrintUtils.getPrintingHeader(58),
                FontLattice.TWENTY_TWO, true, Align.CENTER, true));


        String body = "";

        body = body + PrintUtils.getLineData(31);
        body = body + "Stock Level\n\n";


        body = body + "Print Time: " + CommonUtils.getCurrentDateTime() + "\n\n";

        body = body + PrintUtils.getLineData(31);

        printer2.appendTextEntity2(new TextEntity(body, FontLattice.TWENTY_FOUR, false, Align.CENTER, true));

        body = "";
        body = body + ProductRepository.createMultiPlinePrintOutputforTwoColoumn("Item", "Qty", 22, 8);
        body = body + PrintUtils.getLineData(31);
        // StockLevelPrinter.getList receives the Receipt so its settings can shape each row, with
        // the same 22/8 columns as the heading.
        body = body + StockLevelPrinter.getList(receipt, list, 22, 8, 58);
        body = body + PrintUtils.getLineData(31);

        body = body + ProductRepository.createMultiPlinePrintOutputforTwoColoumn("Total Item", list.size() + "", 22, 8);

        // The total is concatenated with an empty string and so prints in its default string form;
        // printStockLevelNeo formats the same value through displayDouble.
        body = body + ProductRepository.createMultiPlinePrintOutputforTwoColoumn("Total Amount", StockLevelPrinter.calculateTotalPrice(list) + "", 22, 8);
        body = body + PrintUtils.getLineData(31) + "\n\n";
        printer2.appendTextEntity2(new TextEntity(body, FontLattice.TWENTY_FOUR, false, Align.LEFT, true));

        appendTextEntity();
        appendTextEntity();
        return printer2;
    }

    /**
     * Canvas stock report. The height is 200 per product plus 2000, e.g. 12 products give 4400.
     */
    public byte[] printStockLevelNeo(List<Product3> list) {
        String body = "";
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ThermalReceiptCanvas canvas = new ThermalReceiptCanvas().getInstance();
        Typeface typeFaceCutomer = Typeface.createFromAsset(QBApp.getInstance().getAssets(), "SimSun.ttf");


        String[] receiptPrinter = PrintUtils.getPrintingHeader(58).split("\n");


        int totalLength = list.size() * 200 + 2000;

        canvas.init(totalLength);
        canvas.setTextSize(24);
        canvas.setTypeface(typeFaceCutomer);

        Receipt receipt = ChainReceiptSync.getReceiptInfo();



        for (String line : receiptPrinter) {
            canvas.drawCenterText(line);
        }




        body = body + PrintUtils.getLineData(31);
        body = body + "Stock Level\n";


        body = body + "Print Time: " + CommonUtils.getCurrentDateTime() + "\n\n";
        body = body + PrintUtils.getLineData(31);

        String[] bodyText = body.split("\n");
        for (String line : bodyText) {
            canvas.drawCenterText(line);
        }

        // The column heading is drawn with drawLeftAndRightText rather than a formatted string.
        canvas.drawLeftAndRightText("Item", "Qty");
        canvas.drawLeftText(PrintUtils.getLineData(31));

        // The return value is discarded; getListForStockLevel draws every row onto the canvas
        // itself.
        getListForStockLevel(receipt, list, 22, 8, canvas);
        String body1 = "";
        body1 = body1 + PrintUtils.getLineData(31);

        body1 = body1 + ProductRepository.createMultiPlinePrintOutputforTwoColoumn("Total Item", list.size() + "", 22, 8);

        body1 = body1 + ProductRepository.createMultiPlinePrintOutputforTwoColoumn("Total Amount", StringUtils.displayDouble(StockLevelPrinter.calculateTotalPrice(list)) + "", 22, 8);
        body1 = body1 + PrintUtils.getLineData(31) + "\n\n";
        String[] body1Text = body1.split("\n");
        for (String line : body1Text) {
            canvas.drawLeftText(line);
        }




        Bitmap bitmap = canvas.getReceiptBitmap();
        int newHeight = 100 + canvas.getReceiptHeight();
        Bitmap bmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), newHeight);
        MSWisepadDeviceController wisepadDevice = MainActivity.wisepadController;
        byte[] cmd = MSWisepadDeviceController.getPrintData(bmp, 150);
        byteArrayOutputStream.write(cmd, 0, cmd.length);

        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Product sales report for a date range: a header with the range, print time and the unsynced
     * count when above zero, a four-column Item/Avg Price/Qty/Price table, then Total Item, Total
     * Amount and the caller's gross profit string as given. Total Item here comes from
     * CommonUtils.getProductSummaryTotalQuantity.
     */
    public Printer2 printProductSalesSummary(List<ProductSalesItem> productSalesItemList, String startDate, String endDate, String grossprofit, int mUnsyncedOrdersCount) {
        Receipt receipt = ChainReceiptSync.getReceiptInfo();
        Printer2 printer2 = Printer2.getInstance();
        printer2.appendImage(BitmapFactory.decodeResource(context.getResources(), R.drawable.ms_mswipe2), Align.CENTER);
        printer2.setFontsDefineByApp(context.getAssets(), null, "SimSun.ttf");
        printer2.appendTextEntity2(new TextEntity(PrintUtils.getPrintingHeader(58),
                FontLattice.TWENTY_TWO, true, Align.CENTER, true));


        String body = "";

        body = body + PrintUtils.getLineData(31);
        body = body + "Product Sales Summary\n\n";

        body = body + startDate + " to " + endDate + "\n";


        body = body + "Print Time: " + CommonUtils.getCurrentDateTime() + "\n\n";
        // A zero count leaves the unsynced line out entirely.
        if (mUnsyncedOrdersCount > 0) {
            body = body + "Unsynced Orders: " + mUnsyncedOrdersCount + "\n";
        }
        body = body + PrintUtils.getLineData(31);

        printer2.appendTextEntity2(new TextEntity(body, FontLattice.TWENTY_FOUR, false, Align.CENTER, true));

        body = "";
        // The heading widths 8, 5, 5 and 7 and the row widths 9, 6 and 7 are passed independently,
        // so changing one set does not move the other.
        body = body + ProductRepository.createMultiPleLinePrintOutputForFourColoumnWithoutSerial("Item", "Avg Price", "Qty", "Price", 8, 5, 5, 7);

        body = body + PrintUtils.getLineData(31);
        body = body + ReceiptPrinter4.getProductSummaryList(receipt, productSalesItemList, 9, 6, 7, 58);
        body = body + PrintUtils.getLineData(31);

        body = body + ProductRepository.createMultiPlinePrintOutputforTwoColoumn("Total Item", CommonUtils.getProductSummaryTotalQuantity(productSalesItemList) + "", 22, 8);

        body = body + ProductRepository.createMultiPlinePrintOutputforTwoColoumn("Total Amount", StringUtils.displayDouble(CommonUtils.calculateTotalPrice(productSalesItemList)) + "", 22, 8);
        body = body + ProductRepository.createMultiPlinePrintOutputforTwoColoumn("Total Gross Profit", grossprofit, 22, 8);

        body = body + PrintUtils.getLineData(31);
        printer2.appendTextEntity2(new TextEntity(body, FontLattice.TWENTY_FOUR, false, Align.LEFT, true));

        appendTextEntity();
        appendTextEntity();
        appendTextEntity();
        appendTextEntity();

        return printer2;
    }

    /**
     * Canvas form of printProductSalesSummary with no gross profit row. Height is 200 per item
     * plus 2000.
     */
    public byte[] printProductSalesSummaryNeo(List<ProductSalesItem> productSalesItemList, String startDate, String endDate, int mUnsyncedOrdersCount) {
        String body = "";
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ThermalReceiptCanvas canvas = new ThermalReceiptCanvas().getInstance();
        Typeface typeFaceCutomer = Typeface.createFromAsset(QBApp.getInstance().getAssets(), "SimSun.ttf");


        String[] receiptPrinter = PrintUtils.getPrintingHeader(58).split("\n");


        int totalLength = productSalesItemList.size() * 200 + 2000;

        canvas.init(totalLength);
        canvas.setTextSize(24);
        canvas.setTypeface(typeFaceCutomer);

        Receipt receipt = ChainReceiptSync.getReceiptInfo();



        for (String line : receiptPrinter) {
            canvas.drawCenterText(line);
        }




        body = body + PrintUtils.getLineData(31);
        body = body + "Product Sales Summary\n";

        body = body + startDate + " to " + endDate + "\n";
        body = body + "Print Time: " + CommonUtils.getCurrentDateTime() + "\n\n";
        if (mUnsyncedOrdersCount > 0) {
            body = body + "Unsynced Orders: " + mUnsyncedOrdersCount + "\n";
        }
        body = body + PrintUtils.getLineData(31);
        String[] bodyText = body.split("\n");
        for (String line : bodyText) {
            canvas.drawCenterText(line);
        }



        body = "";
        body = body + ProductRepository.createMultiPleLinePrintOutputForFourColoumnWithoutSerial("Item", "Avg Price", "Qty", "Price", 8, 5, 5, 7);

        canvas.drawLeftText(body);
        canvas.drawLeftText(PrintUtils.getLineData(31));

        body = "";
        body = body + ReceiptPrinter4.getProductSummaryList(receipt, productSalesItemList, 9, 6, 7, 58);
        body = body + PrintUtils.getLineData(31);

        // Total Item here is the number of rows, productSalesItemList.size(), not the CommonUtils
        // total used by the Printer2 version; e.g. two products give 2 whatever quantities were
        // sold.
        body = body + ProductRepository.createMultiPlinePrintOutputforTwoColoumn("Total Item", productSalesItemList.size() + "", 22, 8);

        body = body + ProductRepository.createMultiPlinePrintOutputforTwoColoumn("Total Amount", StringUtils.displayDouble(CommonUtils.calculateTotalPrice(productSalesItemList)) + "", 22, 8);

        body = body + PrintUtils.getLineData(31);
        String[] body1Text = body.split("\n");
        for (String line : body1Text) {
            canvas.drawLeftText(line);
        }



        Bitmap bitmap = canvas.getReceiptBitmap();
        int newHeight = 100 + canvas.getReceiptHeight();
        Bitmap bmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), newHeight);
        MSWisepadDeviceController wisepadDevice = MainActivity.wisepadController;
        byte[] cmd = MSWisepadDeviceController.getPrintData(bmp, 150);
        byteArrayOutputStream.write(cmd, 0, cmd.length);

        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Prints a stock transaction: header from CommonUtils.printTransactionHeader, details from
     * PrintUtils.getTransactionDetails padded to at least 44 characters, Item/Qty rows from
     * StockFormatter and a Total Stock row from calculateQty. No Receipt settings are consulted.
     */
    public Printer2 printStockOperations(StockTransaction stockTransaction) {
        Printer2 printer2 = Printer2.getInstance();
        printer2.appendImage(BitmapFactory.decodeResource(context.getResources(), R.drawable.ms_mswipe2), Align.CENTER);
        printer2.setFontsDefineByApp(context.getAssets(), null, "SimSun.ttf");
        printer2.appendTextEntity2(new TextEntity(PrintUtils.getPrintingHeader(58),
                FontLattice.TWENTY_TWO, true, Align.CENTER, true));


        String body = "";

        body = body + PrintUtils.getLineData(31);
        body = body + CommonUtils.printTransactionHeader(stockTransaction) + "\n";
        body = body + PrintUtils.getLineData(31);

        printer2.appendTextEntity2(new TextEntity(body, FontLattice.TWENTY_FOUR, false, Align.CENTER, true));

        body = String.format("%-" + 44 + "s", PrintUtils.getTransactionDetails(stockTransaction));
        printer2.appendTextEntity2(new TextEntity(body, FontLattice.TWENTY_FOUR, false, Align.LEFT, true));
        body = "";
        body = body + ProductRepository.createMultiPlinePrintOutputforTwoColoumn("Item", "Qty", 22, 8);
        body = body + PrintUtils.getLineData(31);
        // StockFormatter lists the transaction products at 22/8, and calculateQty below supplies
        // the total already as text for the value column.
        body = body + StockFormatter.getProductList(stockTransaction.getTransactionProducts(), 22, 8, 58);
        body = body + PrintUtils.getLineData(31);
        body = body + ProductRepository.createMultiPlinePrintOutputforTwoColoumn("Total Stock", StockFormatter.calculateQty(stockTransaction.getTransactionProducts()), 22, 8);
        body = body + PrintUtils.getLineData(31);


        printer2.appendTextEntity2(new TextEntity(body, FontLattice.TWENTY_FOUR, false, Align.LEFT, true));

        appendTextEntity();
        appendTextEntity();
        appendTextEntity();
        appendTextEntity();

        return printer2;
    }


    /**
     * Advance-payment slip for a customer. The passed Activity supplies the drawable and a Courier
     * font asset in place of SimSun. The body repeats the printing header at width 80 under the
     * bold 58 one, then shows name, phone, payments and the rounded total paid; the three trailing
     * newlines belong to the body, and no empty entities are appended.
     */
    public Printer2 printCreditNote(Activity mActivity, double payable_amount, List<OrderPayment> orderPaymentList, Customer customer, int width) {
        String countryCode = "";
        // A non-empty country code is wrapped as plus, code and hyphen, e.g. 44 gives +44- before
        // the phone; an empty code adds nothing.
        if (StringUtils.isEmpty(customer.getCountryCode())) {
            countryCode = "";
        } else {
            countryCode = "+" + customer.getCountryCode() + "-";
        }
        Printer2 printer2 = Printer2.getInstance();
        printer2.appendImage(BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.ms_mswipe2), Align.CENTER);
        printer2.setFontsDefineByApp(mActivity.getAssets(), null, "fonts/english/Courier.ttf");

        printer2.appendTextEntity2(new TextEntity(PrintUtils.getPrintingHeader(58),
                FontLattice.TWENTY_TWO, true, Align.CENTER, true));

        String body = PrintUtils.getPrintingHeader(80) + PrintUtils.getLineData(31);
        body = body + "Advance Payment\n\n";
        body = body + PrintUtils.getLineData(31);
        printer2.appendTextEntity2(new TextEntity(body, FontLattice.TWENTY_FOUR, false, Align.CENTER, true));

        body = "Customer Name: " + customer.getFirstName() + "\n";
        body = body + "Customer Phone: " + countryCode + customer.getPhone() + "\n";
        body = body + PrintUtils.getLineData(31);
        body = body + ProductRepository.getPaymentText(orderPaymentList, 22, 8, 31);
        body = body + PrintUtils.getLineData(31);
        // payable_amount is rounded with CommonUtils.ROUNDING_NUMBER before displayDouble formats
        // it.
        body = body + ProductRepository.createMultiPlinePrintOutputforTwoColoumn("Total Amount Paid: ", StringUtils.displayDouble(StringUtils.roundDouble(payable_amount, CommonUtils.ROUNDING_NUMBER)), 22, 8);
        body = body + PrintUtils.getLineData(31);

        body = body + "\n\n\n";
        printer2.appendTextEntity2(new TextEntity(body, FontLattice.TWENTY_FOUR, false, Align.LEFT, true));
        return printer2;

    }

    /**
     * Settlement slip for a credit invoice: name and phone come from the CreditInvoice, then the
     * payments and three rounded rows for amount paid, total amount due and cash change back.
     */
    public Printer2 printCreditSettlement(Activity mActivity, double payable_amount, List<OrderPayment> orderPaymentList, double changeAmount, CreditInvoice creditInvoice, double totalAmountDue, int width) {
        Printer2 printer2 = Printer2.getInstance();
        printer2.appendImage(BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.ms_mswipe2), Align.CENTER);
        printer2.setFontsDefineByApp(mActivity.getAssets(), null, "fonts/english/Courier.ttf");

        printer2.appendTextEntity2(new TextEntity(PrintUtils.getPrintingHeader(58),
                FontLattice.TWENTY_TWO, true, Align.CENTER, true));

        String body = PrintUtils.getPrintingHeader(80) + PrintUtils.getLineData(31);
        body = body + "Credit Settlement\n\n";
        body = body + PrintUtils.getLineData(31);
        printer2.appendTextEntity2(new TextEntity(body, FontLattice.TWENTY_FOUR, false, Align.CENTER, true));

        body = "Customer Name: " + creditInvoice.getName() + "\n";
        body = body + "Customer Phone: " + creditInvoice.getCustomerPhone() + "\n";
        body = body + PrintUtils.getLineData(31);
        body = body + ProductRepository.getPaymentText(orderPaymentList, 22, 8, 31);
        body = body + PrintUtils.getLineData(31);
        body = body + ProductRepository.createMultiPlinePrintOutputforTwoColoumn("Amount Paid: ", StringUtils.displayDouble(StringUtils.roundDouble(payable_amount, CommonUtils.ROUNDING_NUMBER)), 22, 8);
        body = body + ProductRepository.createMultiPlinePrintOutputforTwoColoumn("Total Amount Due: ", StringUtils.displayDouble(StringUtils.roundDouble(totalAmountDue, CommonUtils.ROUNDING_NUMBER)), 22, 8);
        // Each amount is rounded with CommonUtils.ROUNDING_NUMBER and shown in the 22/8 two-column
        // layout, the same as the amount paid above.
        body = body + ProductRepository.createMultiPlinePrintOutputforTwoColoumn("Change Back(Cash): ", StringUtils.displayDouble(StringUtils.roundDouble(changeAmount, CommonUtils.ROUNDING_NUMBER)), 22, 8);
        body = body + PrintUtils.getLineData(31);

        body = body + "\n\n\n";
        printer2.appendTextEntity2(new TextEntity(body, FontLattice.TWENTY_FOUR, false, Align.LEFT, true));
        return printer2;

    }



    /**
     * Canvas form of printStockOperations. The height is 200 per transaction product plus 2000,
     * and the details block is not padded to 44 characters here.
     */
    public byte[] printStockOperationsNeo(StockTransaction stockTransaction) {
        String body = "";
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ThermalReceiptCanvas canvas = new ThermalReceiptCanvas().getInstance();
        Typeface typeFaceCutomer = Typeface.createFromAsset(QBApp.getInstance().getAssets(), "SimSun.ttf");


        String[] receiptPrinter = PrintUtils.getPrintingHeader(58).split("\n");


        int totalLength = stockTransaction.getTransactionProducts().size() * 200;
        totalLength = totalLength + 2000;

        canvas.init(totalLength);
        canvas.setTextSize(24);
        canvas.setTypeface(typeFaceCutomer);


        for (String line : receiptPrinter) {
            canvas.drawCenterText(line);
        }

        String title = PrintUtils.getLineData(31);
        title = title + CommonUtils.printTransactionHeader(stockTransaction) + "\n";
        title = title + PrintUtils.getLineData(31);
        String[] bodyArray = title.split("\n");

        for (String line : bodyArray) {
            canvas.drawCenterText(line);
        }

        String headerBody = "";
        headerBody = headerBody + PrintUtils.getTransactionDetails(stockTransaction);
        headerBody = headerBody + PrintUtils.getLineData(31);
        String[] headerText = headerBody.split("\n");
        for (String line : headerText) {
            canvas.drawLeftText(line);
        }

        String header = ProductRepository.createMultiPlinePrintOutputforTwoColoumn("Item", "Qty", 22, 8);
        String header1 = PrintUtils.getLineData(31);

        // Heading, divider, product rows and a closing divider are joined and split once so they
        // are drawn in order.
        body = header + header1 + StockFormatter.getProductList(stockTransaction.getTransactionProducts(), 22, 8, 58);
        header1 = PrintUtils.getLineData(31);
        String[] bodyText = (body + header1).split("\n");
        for (String line : bodyText) {
            canvas.drawLeftText(line);
        }

        String print_order_total = "";
        print_order_total = ProductRepository.createMultiPlinePrintOutputforTwoColoumn("Total Stock", StockFormatter.calculateQty(stockTransaction.getTransactionProducts()), 22, 8);


        canvas.drawLeftText(print_order_total);
        canvas.drawLeftText(PrintUtils.getLineData(31));




        Bitmap bitmap = canvas.getReceiptBitmap();
        int newHeight = 100 + canvas.getReceiptHeight();
        Bitmap bmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), newHeight);
        MSWisepadDeviceController wisepadDevice = MainActivity.wisepadController;
        byte[] cmd = MSWisepadDeviceController.getPrintData(bmp, 150);
        byteArrayOutputStream.write(cmd, 0, cmd.length);

        return byteArrayOutputStream.toByteArray();
    }


    /**
     * Canvas form of printCreditNote on a fixed 3000-pixel canvas, whatever the number of
     * payments.
     */
    public byte[] printCreditNoteNeo(Activity mActivity, double payable_amount, List<OrderPayment> orderPaymentList, Customer customer, int width) {
        String countryCode = "";
        if (StringUtils.isEmpty(customer.getCountryCode())) {
            countryCode = "";
        } else {
            countryCode = "+" + customer.getCountryCode() + "-";
        }

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ThermalReceiptCanvas canvas = new ThermalReceiptCanvas().getInstance();
        Typeface typeFaceCutomer = Typeface.createFromAsset(QBApp.getInstance().getAssets(), "SimSun.ttf");


        int totalLength = 3000;

        canvas.init(totalLength);
        canvas.setTextSize(24);
        canvas.setTypeface(typeFaceCutomer);


        String body3 = PrintUtils.getPrintingHeader(80) + PrintUtils.getLineData(31);
        body3 = body3 + "Advance Payment\n\n";
        body3 = body3 + PrintUtils.getLineData(31);
        String[] advancePayment = body3.split("\n");
        for (String line : advancePayment) {
            canvas.drawCenterText(line);
        }

        String body = "Customer Name: " + customer.getFirstName() + "\n";
        body = body + "Customer Phone: " + countryCode + customer.getPhone() + "\n";
        body = body + PrintUtils.getLineData(31);
        body = body + ProductRepository.getPaymentText(orderPaymentList, 22, 8, 31);
        body = body + PrintUtils.getLineData(31);
        // The two newlines are inside the value column, so they count toward its width of 8: for
        // 150.00 the six digits plus two newlines fill it exactly and no padding is added. The
        // label Total Amount Paid: is 19 characters padded to 22, and after splitting, the two
        // extra newlines become two blank lines.
        String body4 = String.format("%-" + 22 + "s %" + 8 + "s\n", "Total Amount Paid: ", StringUtils.displayDouble(StringUtils.roundDouble(payable_amount, CommonUtils.ROUNDING_NUMBER)) + "\n\n");
        body = body + body4;
        body = body + PrintUtils.getLineData(31);
        body = body + "\n\n\n";
        String[] bodyText = body.split("\n");
        for (String line : bodyText) {
            canvas.drawLeftText(line);
        }
        Bitmap bitmap = canvas.getReceiptBitmap();
        int newHeight = 100 + canvas.getReceiptHeight();
        Bitmap bmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), newHeight);
        MSWisepadDeviceController wisepadDevice = MainActivity.wisepadController;
        byte[] cmd = MSWisepadDeviceController.getPrintData(bmp, 150);
        byteArrayOutputStream.write(cmd, 0, cmd.length);

        return byteArrayOutputStream.toByteArray();

    }

    /**
     * Canvas form of printCreditSettlement on a fixed 3000-pixel canvas.
     */
    public byte[] printCreditSettlementNeo(Activity mActivity, double payable_amount, List<OrderPayment> orderPaymentList, double changeAmount, CreditInvoice creditInvoice, double totalAmountDue, int width) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ThermalReceiptCanvas canvas = new ThermalReceiptCanvas().getInstance();
        Typeface typeFaceCutomer = Typeface.createFromAsset(QBApp.getInstance().getAssets(), "SimSun.ttf");


        int totalLength = 3000;

        canvas.init(totalLength);
        canvas.setTextSize(24);
        canvas.setTypeface(typeFaceCutomer);


        String body = PrintUtils.getPrintingHeader(80) + PrintUtils.getLineData(31);
        body = body + "Credit Settlement\n\n";
        body = body + PrintUtils.getLineData(31);
        String[] creditSettlement = body.split("\n");
        for (String printer1 : creditSettlement) {
            canvas.drawCenterText(printer1);
        }

        body = "Customer Name: " + creditInvoice.getName() + "\n";
        body = body + "Customer Phone: " + creditInvoice.getCustomerPhone() + "\n";
        body = body + PrintUtils.getLineData(31);
        body = body + ProductRepository.getPaymentText(orderPaymentList, 22, 8, 31);
        body = body + PrintUtils.getLineData(31);
        // Each of the three rows embeds two newlines in its 8-wide value column, as in
        // printCreditNoteNeo, so each row is followed by blank lines once split.
        body = body + String.format("%-" + 22 + "s %" + 8 + "s\n", "Amount Paid: ", StringUtils.displayDouble(StringUtils.roundDouble(payable_amount, CommonUtils.ROUNDING_NUMBER)) + "\n\n");
        body = body + String.format("%-" + 22 + "s %" + 8 + "s\n", "Total Amount Due: ", StringUtils.displayDouble(StringUtils.roundDouble(totalAmountDue, CommonUtils.ROUNDING_NUMBER)) + "\n\n");
        body = body + String.format("%-" + 22 + "s %" + 8 + "s\n", "Change Back(Cash): ", StringUtils.displayDouble(StringUtils.roundDouble(changeAmount, CommonUtils.ROUNDING_NUMBER)) + "\n\n");
        body = body + PrintUtils.getLineData(31);

        body = body + "\n\n\n";
        String[] settlement = body.split("\n");
        for (String printer1 : settlement) {
            canvas.drawLeftText(printer1);
        }

        Bitmap bitmap = canvas.getReceiptBitmap();
        int newHeight = 100 + canvas.getReceiptHeight();
        Bitmap bmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), newHeight);
        MSWisepadDeviceController wisepadDevice = MainActivity.wisepadController;
        byte[] cmd = MSWisepadDeviceController.getPrintData(bmp, 150);
        byteArrayOutputStream.write(cmd, 0, cmd.length);

        return byteArrayOutputStream.toByteArray();

    }



    /**
     * Fetches Printer2.getInstance() itself instead of taking the builder's object, so it relies
     * on getInstance returning the same instance the builder appended to.
     */
    private void appendTextEntity() {
        Printer2 printer2 = Printer2.getInstance();
        printer2.appendTextEntity2(new TextEntity("", FontLattice.SIXTEEN, false, Align.LEFT, true));
    }


    /**
     * Chooses the builder in printReceipt; only CARD, KOT and VOID have a branch there.
     */
    public enum TYPE {
        CARD,
        EMI,
        CASH,
        KOT,
        VOID
    }

    /**
     * Sale-style receipt for a proforma invoice. It keeps PrintReceipt's top section but without
     * the banner drawable, takes the heading, header and customer block from ReceiptPrinter6,
     * passes null as the order to getProductListDetailsNew and totals through
     * printBottomTotalAmountProforma. It has no payment lines and no bottom-placed images, and it
     * leaves the print counter alone.
     */
    public Printer2 PrintProformaInvoice(ProformaInvoice proformaInvoice) {
        Receipt receipt = ChainReceiptSync.getReceiptInfo();
        Printer2 printer2 = Printer2.getInstance();

        if (receipt != null && receipt.getHeader() != null && !StringUtils.isEmpty(receipt.getHeader())) {
            // The chain header uses the 22-point size here, against 24 on the sale receipt.
            printer2.appendTextEntity2(new TextEntity(receipt.getHeader(), FontLattice.TWENTY_TWO, true, Align.CENTER, true));
        }
        Bitmap bitmap = CommonUtils.getImageBitmap(QBApp.getInstance());
        if (bitmap != null) {
            Bitmap scaledLogoBitmap = CommonUtils.getResizedBitmap(bitmap, 240);
            if (scaledLogoBitmap != null) {
                if (!receipt.isShowLogoInBottom()) {
                    printer2.appendImage(scaledLogoBitmap);
                }
            }
        }

        if (!StringUtils.isEmpty(receipt.getQrcode())) {
            if (!receipt.isShowQrcodeInBottom()) {
                printer2.appendTextEntity2(new TextEntity("\n", FontLattice.TWENTY, false, Align.LEFT, true));
                printer2.appendQrCode(240, 240, 70, receipt.getQrcode());
            }
        }

        if (!StringUtils.isEmpty(receipt.getBarcode())) {
            if (!receipt.isShowBarcodeInBottom()) {
                printer2.appendTextEntity2(new TextEntity("\n", FontLattice.TWENTY, false, Align.LEFT, true));
                printer2.appendBarCode(300, 60, 20, 20, receipt.getBarcode());
            }
        }


        printer2.setFontsDefineByApp(context.getAssets(), null, "SimSun.ttf");
        printer2.appendTextEntity2(new TextEntity(PrintUtils.getPrintingHeader(58),
                FontLattice.TWENTY_TWO, true, Align.CENTER, true));



        String body = ReceiptPrinter6.getReceiptHeading(proformaInvoice, receipt);
        body = body + PrintUtils.getLineData(30);
        printer2.appendTextEntity2(new TextEntity(body, FontLattice.TWENTY_FOUR, false, Align.CENTER, true));

        String itemsHeader = "";
        itemsHeader = itemsHeader + ReceiptPrinter6.createHeader(proformaInvoice);
        // The customer block follows the same rule as orders: only a non-empty phone on the first
        // proforma customer adds it.
        if (proformaInvoice.getCustomers().size() > 0 && proformaInvoice.getCustomers().get(0).getPhone().length() > 0) {
            itemsHeader = itemsHeader + ReceiptPrinter6.getCustomerDetails(proformaInvoice);
        }
        itemsHeader = itemsHeader + PrintUtils.getLineData(31);


        itemsHeader = itemsHeader + ReceiptPrinter4.createItemHeading(receipt, 14, 5, 8, 58);
        itemsHeader = itemsHeader + PrintUtils.getLineData(31);
        itemsHeader = itemsHeader + ReceiptPrinter4.getProductListDetailsNew(receipt, ChainReceiptSync.getChainInfo(), null, proformaInvoice.getProductsList(), 14, 5, 8, 22, 8, 58);

        printer2.appendTextEntity2(new TextEntity(itemsHeader, FontLattice.TWENTY_FOUR, false, Align.LEFT, true));

        String printBottomTotalAmountCartDiscount = "";
        printBottomTotalAmountCartDiscount = printBottomTotalAmountCartDiscount + PrintUtils.getLineData(31);
        printBottomTotalAmountCartDiscount = printBottomTotalAmountCartDiscount + ProductRepository.printBottomTotalAmountProforma(receipt, 58, 31, proformaInvoice, 22, 8);
        printer2.appendTextEntity2(new TextEntity(printBottomTotalAmountCartDiscount, FontLattice.TWENTY_FOUR, false, Align.LEFT, true));
        printer2.appendTextEntity2(new TextEntity(ReceiptPrinter7.getFooter(), FontLattice.TWENTY_FOUR, false, Align.CENTER, true));
        appendTextEntity();
        appendTextEntity();
        appendTextEntity();
        appendTextEntity();

        return printer2;
    }

    /**
     * Canvas form of PrintProformaInvoice. The height is 2000 plus 200 per product with nothing
     * added for images, e.g. 3 products give 2600; logo, QR code and barcode are resized to 200
     * rather than 240 and drawn only when not flagged for the bottom.
     */
    public byte[] PrintProformaInvoiceNeo(ProformaInvoice proformaInvoice) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ThermalReceiptCanvas canvas = new ThermalReceiptCanvas().getInstance();
        Typeface typeFaceCutomer = Typeface.createFromAsset(QBApp.getInstance().getAssets(), "SimSun.ttf");

        Bitmap scaledCanvas = null;


        String[] receiptPrinter = PrintUtils.getPrintingHeader(58).split("\n");


        int totalLength = 2000;
        totalLength = totalLength + proformaInvoice.getProductsList().size() * 200;

        canvas.init(totalLength);
        canvas.setTextSize(24);
        canvas.setTypeface(typeFaceCutomer);

        Receipt receipt = ChainReceiptSync.getReceiptInfo();


        if (receipt != null && receipt.getHeader() != null && !StringUtils.isEmpty(receipt.getHeader())) {
            canvas.drawCenterText(receipt.getHeader());
        }

        Bitmap bitmap = CommonUtils.getImageBitmap(QBApp.getInstance());
        if (bitmap != null) {

            Bitmap scaledLogoBitmap = CommonUtils.getResizedBitmap(bitmap, 200);
            if (scaledLogoBitmap != null) {
                if (!receipt.isShowLogoInBottom()) {
                    canvas.drawImage(scaledLogoBitmap);
                }
            }
        }

        if (!StringUtils.isEmpty(receipt.getQrcode())) {
            if (!receipt.isShowQrcodeInBottom()) {
                Bitmap qrCodeCanvas = QrCodeGenerator.generateQRcode(receipt.getQrcode());
                scaledCanvas = CommonUtils.getResizedBitmap(qrCodeCanvas, 200);
                canvas.drawImage(scaledCanvas);
            }
        }

        if (!StringUtils.isEmpty(receipt.getBarcode())) {
            if (!receipt.isShowBarcodeInBottom()) {
                try {
                    // An encoding failure is logged and only the barcode is skipped.
                    Bitmap barCodeCanvas = QrCodeGenerator.encodeAsBitmap(receipt.getBarcode(), BarcodeFormat.CODE_128, 300, 60);
                    scaledCanvas = CommonUtils.getResizedBitmap(barCodeCanvas, 200);
                    canvas.drawImage(scaledCanvas);
                } catch (WriterException e) {
                    ErrorHelper.LogD("Exception", e.getMessage());
                }
            }
        }


        for (String line : receiptPrinter) {
            canvas.drawCenterText(line);
        }

        String body = ReceiptPrinter6.getReceiptHeading(proformaInvoice, receipt);
        body = body + PrintUtils.getLineData(31);

        String[] bodyArray = body.split("\n");

        for (String line : bodyArray) {
            canvas.drawCenterText(line);
        }


        String body1 = "";
        body1 = body1 + ReceiptPrinter6.createHeader(proformaInvoice);
        if (proformaInvoice.getCustomers().size() > 0 && proformaInvoice.getCustomers().get(0).getPhone().length() > 0) {
            body1 = body1 + ReceiptPrinter6.getCustomerDetails(proformaInvoice);
        }
        body1 = body1 + PrintUtils.getLineData(31);


        String[] body1Array = body1.split("\n");
        for (String line : body1Array) {
            canvas.drawLeftText(line);
        }


        String itemString = ReceiptPrinter4.createItemHeading(receipt, 14, 5, 8, 58);
        itemString = itemString + PrintUtils.getLineData(31);
        // The item table, totals and footer follow the Printer2 version's order, with null passed
        // for the order.
        itemString = itemString + ReceiptPrinter4.getProductListDetailsNew(receipt, ChainReceiptSync.getChainInfo(), null, proformaInvoice.getProductsList(), 14, 5, 8, 22, 8, 58);
        itemString = itemString + PrintUtils.getLineData(31);

        String printBottomTotalAmountCartDiscount = itemString;
        printBottomTotalAmountCartDiscount = printBottomTotalAmountCartDiscount + ProductRepository.printBottomTotalAmountProforma(receipt, 58, 31, proformaInvoice, 22, 8);

        String[] printBottomTotalAmountCartDiscountArray = printBottomTotalAmountCartDiscount.split("\n");
        for (String line : printBottomTotalAmountCartDiscountArray) {
            canvas.drawLeftText(line);
        }


        canvas.drawCenterText(ReceiptPrinter7.getFooter() + "\n");

        Bitmap bitmap1 = canvas.getReceiptBitmap();
        int newHeight = 100 + canvas.getReceiptHeight();
        Bitmap bmp = Bitmap.createBitmap(bitmap1, 0, 0, bitmap1.getWidth(), newHeight);
        MSWisepadDeviceController wisepadDevice = MainActivity.wisepadController;
        byte[] cmd = MSWisepadDeviceController.getPrintData(bmp, 150);
        byteArrayOutputStream.write(cmd, 0, cmd.length);

        return byteArrayOutputStream.toByteArray();
    }

    // Draws the cart discounts and additional charges onto the canvas; returns the given text unchanged.
    private static String printDiscountAndCharges(String data, int nameWidth, int priceWidth, ThermalReceiptCanvas canvas) {
        // Drawing stops at the first ConcurrentModificationException from either map.
        try {
            // The discount and charge maps are static fields of ReceiptPrinter4, shared across
            // receipts. If either map changes during iteration, the
            // ConcurrentModificationException is only logged: the rows not yet drawn are dropped
            // and the method still returns data unchanged.
            for (String discountName : ReceiptPrinter4.mCartDiscountList.keySet()) {
                // Only names strictly longer than nameWidth are split by splitEqually; a name
                // exactly nameWidth long stays on one row. The first piece carries the rounded
                // amount prefixed with (-), and later pieces are drawn alone.
                if (discountName.length() > nameWidth) {
                    List<String> nameLines = ReceiptPrinter7.splitEqually(discountName, nameWidth);
                    for (int i = 0; i < nameLines.size(); i++) {
                        if (i == 0) {
                            canvas.drawLeftAndRightText(nameLines.get(i),
                                    "(-)" + StringUtils.displayDouble(StringUtils.roundDouble(ReceiptPrinter4.mCartDiscountList.get(discountName), CommonUtils.ROUNDING_NUMBER)) + "\n");
                        } else {
                            canvas.drawLeftText(nameLines.get(i) + "\n");
                        }
                    }
                    // continue skips the single-row draw below so a split name is not drawn a
                    // second time.
                    continue;
                }
                canvas.drawLeftAndRightText(discountName,
                        "(-)" + StringUtils.displayDouble(StringUtils.roundDouble(ReceiptPrinter4.mCartDiscountList.get(discountName), CommonUtils.ROUNDING_NUMBER)) + "\n");
            }
            // Charges are drawn without the (-) prefix and are never split, whatever the length of
            // the name.
            for (String chargeName : ReceiptPrinter4.mCartAdditionalChargeAmount.keySet()) {
                canvas.drawLeftAndRightText(chargeName,
                        StringUtils.displayDouble(StringUtils.roundDouble(ReceiptPrinter4.mCartAdditionalChargeAmount.get(chargeName), CommonUtils.ROUNDING_NUMBER)) + "\n");
            }
        } catch (ConcurrentModificationException e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
        return data;
    }

    // Draws the voided items onto the canvas; returns the padded continuation lines of long names.
    private static String getProductListDetailsForVoid(Receipt receipt, List<OrderLineItem> list, int nameWidth, int qtyWidth, int priceWidth, ThermalReceiptCanvas canvas) {
        String data = "";
        for (OrderLineItem item : list) {
            String productName = item.getProductName();
            String nameData;
            // >= means a name exactly nameWidth long is also split, unlike the > used for
            // discounts and KOT rows.
            if (productName.length() >= nameWidth) {
                List<String> nameLines = ReceiptPrinter7.splitEqually(productName, nameWidth);
                nameData = "";
                for (int i = 0; i < nameLines.size(); i++) {
                    if (i == 0) {
                        // The amount is the actual price when the receipt shows prices including
                        // taxes, otherwise the base price, times the void quantity, then rounded;
                        // e.g. base price 45.5 and void quantity 2 give 91.
                        canvas.drawLeftRightAndCenter(nameLines.get(i),
                                ReceiptPrinter7.removeLastFromDouble(item.getVoidQuantity()),
                                StringUtils.displayDouble(StringUtils.roundDouble((receipt != null && receipt.isShowItemPriceIncludesTaxes() ? item.getProductActualPrice() : item.getProductBasePrice()) * item.getVoidQuantity(), CommonUtils.ROUNDING_NUMBER)) + "\n");
                    } else {
                        canvas.drawLeftText(nameLines.get(i) + "\n");
                    }
                    // Every piece, the first included, is also added to nameData as a row with
                    // empty quantity and price columns of widths qtyWidth - 1 and priceWidth, e.g.
                    // %-14s %4s %8s for widths 14, 5 and 8.
                    nameData = nameData + String.format("%-" + nameWidth + "s %" + (qtyWidth - 1) + "s %" + priceWidth + "s\n", nameLines.get(i), "", "");
                }
            } else {
                productName.trim();
                StringBuilder nameBuilder = new StringBuilder();
                nameBuilder.append(productName);
                int nameLength = productName.length();
                // The loop appends nameWidth - length - 1 spaces, e.g. Tea with nameWidth 14 gains
                // 10 spaces and becomes 13 characters.
                if (productName.length() < nameWidth) {
                    for (int j = 1; j < nameWidth - nameLength; j++) {
                        nameBuilder.append(" ");
                    }
                }
                canvas.drawLeftRightAndCenter(String.valueOf(nameBuilder),
                        ReceiptPrinter7.removeLastFromDouble(item.getVoidQuantity()),
                        StringUtils.displayDouble(StringUtils.roundDouble((receipt != null && receipt.isShowItemPriceIncludesTaxes() ? item.getProductActualPrice() : item.getProductBasePrice()) * item.getVoidQuantity(), CommonUtils.ROUNDING_NUMBER)) + "\n");
                // Short names contribute nothing to the returned string.
                nameData = "";
            }
            String extraInfo;
            // The ternary is evaluated before &&: in Imark mode the line appears whenever the
            // actual price is above zero and reads Rate with the base price; otherwise it needs
            // both an MRP above zero and isShowMRP, and reads MRP.
            if (StringUtils.isImark() ? item.getProductActualPrice() > 0.0 : item.getMRP() > 0.0 && receipt.isShowMRP()) {
                extraInfo = "" + (StringUtils.isImark() ? "Rate: " : "MRP: ")
                        + StringUtils.displayDouble(StringUtils.isImark() ? item.getProductBasePrice() : item.getMRP()) + "\n";
            } else {
                extraInfo = "";
            }
            // The size and HSN/SAC lines each need both a value and their own Receipt flag.
            if (!StringUtils.isEmpty(item.getSizeName()) && receipt.isShowProductSize()) {
                extraInfo = extraInfo + "Size: " + item.getSizeName() + "\n";
            }
            if (!StringUtils.isEmpty(item.getHSNOrSACCode()) && receipt.isShowProductHsnSacCode()) {
                extraInfo = extraInfo + "HSN/SAC Code " + item.getHSNOrSACCode() + "\n";
            }
            // The collected extra lines are drawn left-aligned, one draw call per split line.
            if (!StringUtils.isEmpty(extraInfo)) {
                for (String line : extraInfo.split("\n")) {
                    canvas.drawLeftText(line);
                }
            }
            if (item.getComboProductsList().size() == 0 && item.getModifiersList() != null && item.getModifiersList().size() > 0) {
                String modifierData = "";
                for (Modifier modifier : item.getModifiersList()) {
                    // Each modifier row is the name indented two spaces, an empty six-wide column
                    // and the void quantity times the modifier price, formatted with %s.
                    modifierData = modifierData + String.format("%-" + nameWidth + "s %6s %" + qtyWidth + "s\n", "  " + modifier.getModifierName(), "",
                            item.getVoidQuantity() * modifier.getModifierPrice());
                }
            }
            if (item.getComboProductsList().size() > 0 && item.getComboProductsList() != null && item.getComboProductsList().size() > 0) {
                String comboData = "";
                for (OrderItem2 comboProduct : item.getComboProductsList()) {
                    // Each combo line's quantity is void quantity times item quantity times combo
                    // quantity, e.g. 2 × 1 × 3 = 6.
                    comboData = comboData + String.format("%-" + nameWidth + "s %" + qtyWidth + "s\n", " " + comboProduct.getProductName(),
                            ReceiptPrinter7.removeLastFromDouble(item.getVoidQuantity() * comboProduct.getItemQuantity() * comboProduct.getQuantity()));
                    for (Modifier modifier : comboProduct.getModifierArrayList()) {
                        comboData = comboData + String.format("%-" + nameWidth + "s %6s %" + qtyWidth + "s\n", "  " + modifier.getModifierName(), "",
                                modifier.getModifierPrice());
                    }
                }
            }
            if (receipt != null) {
                receipt.isShowMRP();
                receipt.isShowProductSize();
                receipt.isShowProductHsnSacCode();
            }
            // The result is the concatenation of every item's nameData, i.e. only the rows built
            // for split names.
            data = data + nameData;
        }
        return data;
    }

    // Draws the KOT items onto the canvas; returns the collected remarks lines.
    private static String getProductListDetailsForKot(List<OrderItem> list, int nameWidth, int qtyWidth, ThermalReceiptCanvas canvas) {
        String data = "";
        for (OrderItem item : list) {
            String productName = item.getProductName();
            // Only names strictly longer than nameWidth are split; the first piece carries the
            // quantity.
            if (productName.length() > nameWidth) {
                List<String> nameLines = ReceiptPrinter7.splitEqually(productName, nameWidth);
                for (int i = 0; i < nameLines.size(); i++) {
                    if (i == 0) {
                        // The quantity column is the ordered quantity through
                        // removeLastFromDouble, a space and the sold-in value.
                        canvas.drawLeftAndRightText(nameLines.get(i),
                                ReceiptPrinter7.removeLastFromDouble(item.getQuantityOrdered()) + " " + item.getSoldInValue() + "\n");
                    } else {
                        canvas.drawLeftText(nameLines.get(i) + "\n");
                    }
                }
            } else {
                canvas.drawLeftAndRightText(productName,
                        ReceiptPrinter7.removeLastFromDouble(item.getQuantityOrdered()) + " " + item.getSoldInValue() + "\n");
            }
            if (!StringUtils.isEmpty(item.getVariantName())) {
                canvas.drawLeftText("Size: " + item.getVariantName() + "\n");
            }
            // Combo contents are drawn only for products typed COMBO in any case with a non-empty
            // combo list; each line's quantity is the ordered quantity times the combo item's
            // quantity, e.g. 2 × 3 = 6.
            if (item.getProductType() != null && item.getProductType().equalsIgnoreCase("COMBO")
                    && item.getComboProductsList() != null && item.getComboProductsList().size() > 0) {
                for (OrderItem2 comboProduct : item.getComboProductsList()) {
                    canvas.drawLeftAndRightText(" " + comboProduct.getProductName(),
                            ReceiptPrinter7.removeLastFromDouble(item.getQuantityOrdered() * comboProduct.getQuantity()) + "\n");
                    for (Modifier modifier : comboProduct.getModifierArrayList()) {
                        canvas.drawLeftAndRightText(" " + modifier.getModifierName(),
                                String.valueOf(modifier.getModifierQuantity()) + "\n");
                    }
                }
            }
            // Non-combo products draw their order modifiers with each modifier's own quantity;
            // these rows carry no trailing newline, unlike the other rows.
            if (!item.getProductType().equalsIgnoreCase("COMBO") && item.getOrderModifierList() != null
                    && item.getOrderModifierList().size() > 0) {
                for (Modifier modifier : item.getOrderModifierList()) {
                    canvas.drawLeftAndRightText(" " + modifier.getModifierName(),
                            String.valueOf(modifier.getModifierQuantity()));
                }
            }
            String remarks;
            // Non-empty remarks are both drawn and collected, so the returned string holds only
            // the remarks lines.
            if (!StringUtils.isEmpty(item.getKotRemarks())) {
                remarks = "Remarks: " + item.getKotRemarks() + "\n";
                canvas.drawLeftText(remarks);
            } else {
                remarks = "";
            }
            data = data + remarks;
        }
        return data;
    }

    // Draws one row per stock item onto the canvas.
    private static String getListForStockLevel(Receipt receipt, List<Product3> list, int nameWidth, int qtyWidth, ThermalReceiptCanvas canvas) {
        String data = "";
        for (Product3 product : list) {
            String productName = product.getProductName();
            // With >=, a name exactly nameWidth long is split; the first piece is drawn as a
            // two-column row with the inventory amount and the print form of the unit short name.
            if (productName.length() >= nameWidth) {
                List<String> nameLines = ReceiptPrinter7.splitEqually(productName, nameWidth);
                for (int i = 0; i < nameLines.size(); i++) {
                    if (i == 0) {
                        canvas.drawLeftText(ProductRepository.createMultiPlinePrintOutputforTwoColoumn(nameLines.get(i),
                                ReceiptPrinter7.removeLastFromDouble(product.getInventoryAmount()) + " "
                                        + CommonUtils.getUnitShortNameForPrint(product.getUnitName()), nameWidth, qtyWidth));
                    } else {
                        canvas.drawLeftText(nameLines.get(i) + "\n");
                    }
                }
            } else {
                productName.trim();
                canvas.drawLeftText(ProductRepository.createMultiPlinePrintOutputforTwoColoumn(String.valueOf(new StringBuilder().append(productName)),
                        ReceiptPrinter7.removeLastFromDouble(product.getInventoryAmount()) + " "
                                + CommonUtils.getUnitShortNameForPrint(product.getUnitName()), nameWidth, qtyWidth));
            }
            // data only ever has an empty string put in front of it, so the method returns an
            // empty string for every list.
            if (receipt != null) {
                receipt.isShowProductSize();
                data = "" + data;
            }
        }
        return data;
    }

    /**
     * Draws one row per StockProduct with the quantity and getUnitShortName (not the ForPrint
     * variant); continuation pieces are drawn without a trailing newline. The returned string is
     * empty for every input.
     */
    private static String getProductListForInventoryLevel(List<StockProduct> list, int nameWidth, int qtyWidth, ThermalReceiptCanvas canvas) {
        String data = "";
        for (StockProduct product : list) {
            String productName = product.getProductName();
            if (productName.length() >= nameWidth) {
                List<String> nameLines = ReceiptPrinter7.splitEqually(productName, nameWidth);
                for (int i = 0; i < nameLines.size(); i++) {
                    if (i == 0) {
                        canvas.drawLeftAndRightText(nameLines.get(i),
                                ReceiptPrinter7.removeLastFromDouble(product.getQuantity()) + " "
                                        + CommonUtils.getUnitShortName(product.getUnitName()));
                    } else {
                        canvas.drawLeftText(nameLines.get(i));
                    }
                }
            } else {
                productName.trim();
                canvas.drawLeftAndRightText(String.valueOf(new StringBuilder().append(productName)),
                        ReceiptPrinter7.removeLastFromDouble(product.getQuantity()) + " "
                                + CommonUtils.getUnitShortName(product.getUnitName()));
            }
            data = "" + data;
        }
        return data;
    }

    // Draws the product sales rows onto the canvas; returns the NC item and weight lines.
    public static String getProductSaleSummaryList(Receipt receipt, List<ProductSalesItem> list, int nameWidth, int qtyWidth, int priceWidth, ThermalReceiptCanvas canvas) {
        String data = "";
        for (ProductSalesItem item : list) {
            String productName = item.getProductName();
            // With >=, a name exactly nameWidth long is split, and only the first piece carries
            // the four values.
            if (productName.length() >= nameWidth) {
                List<String> nameLines = ReceiptPrinter7.splitEqually(productName, nameWidth);
                for (int i = 0; i < nameLines.size(); i++) {
                    if (i == 0) {
                        // The four columns are the name piece, the rounded average selling price,
                        // the variant count with the printed unit and the rounded regular order
                        // value; the prices use String.valueOf of the rounded double, so 12.5
                        // prints as 12.5 rather than through displayDouble.
                        canvas.drawFourItemInRow(nameLines.get(i),
                                String.valueOf(StringUtils.roundDouble(item.getAvgProductSellingPrice(), CommonUtils.ROUNDING_NUMBER)),
                                ReceiptPrinter7.removeLastFromDouble(item.getVariantCount()) + " "
                                        + CommonUtils.getUnitShortNameForPrint(item.getUnitName()),
                                String.valueOf(StringUtils.roundDouble(item.getOrderRegularValue(), CommonUtils.ROUNDING_NUMBER)));
                    } else {
                        canvas.drawLeftText(nameLines.get(i));
                    }
                }
            } else {
                productName.trim();
                canvas.drawFourItemInRow(String.valueOf(new StringBuilder().append(productName)),
                        String.valueOf(StringUtils.roundDouble(item.getAvgProductSellingPrice(), CommonUtils.ROUNDING_NUMBER)),
                        ReceiptPrinter7.removeLastFromDouble(item.getVariantCount()) + " "
                                + CommonUtils.getUnitShortNameForPrint(item.getUnitName()),
                        String.valueOf(StringUtils.roundDouble(item.getOrderRegularValue(), CommonUtils.ROUNDING_NUMBER)));
            }
            // The size line needs both a variant name and isShowProductSize.
            if (!StringUtils.isEmpty(item.getVariantName()) && receipt.isShowProductSize()) {
                canvas.drawLeftText("Size: " + item.getVariantName());
            }
            // An NC row is built only when the NC count is above zero: the NC Items label, the
            // count with its unit and the rounded NC amount in nameWidth, qtyWidth and priceWidth
            // columns.
            String ncData = item.getNCCount() > 0.0
                    ? "" + String.format("%-" + nameWidth + "s %" + qtyWidth + "s %" + priceWidth + "s\n", "NC Items",
                    ReceiptPrinter7.removeLastFromDouble(item.getNCCount().doubleValue()) + " "
                            + CommonUtils.getUnitShortNameForPrint(item.getUnitName()), StringUtils.roundDouble(item.getNCAmount(),
                    CommonUtils.ROUNDING_NUMBER)) : "";
            if (!StringUtils.isEmpty(item.getHSNOrSACCode()) && receipt.isShowProductHsnSacCode()) {
                canvas.drawLeftText("HSN/SAC Code " + item.getHSNOrSACCode() + "\n");
            }
            if (!StringUtils.isEmpty(item.getBarcode())) {
                canvas.drawLeftText("Barcode " + item.getBarcode() + "\n");
            }
            // NC rows are added to the result only when a Receipt was given; they are not drawn
            // here.
            if (receipt != null) {
                receipt.isShowProductSize();
                receipt.isShowProductHsnSacCode();
                data = data + ncData;
            }
            // A non-empty total weight adds a line of the weight followed by the weight unit's
            // short name in brackets.
            if (!StringUtils.isEmpty(item.getTotalWeightSold())) {
                data = data + item.getTotalWeightSold() + "(" + CommonUtils.getUnitShortNameForPrint(item.getWeightUnitName()) + ")\n";
            }
        }
        return data;
    }




}
