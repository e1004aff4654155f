/*
 * Builds receipt pages with the PAX GL page library and renders each one into a bitmap kept on the
 * instance. Each builder method gets the PaxGLPage instance, creates a page, sets the asset
 * typeface, adds text or image lines, converts the page to a bitmap whose width depends on the
 * paper size, and stores it through setBitmap. Every builder except createBitmap also swaps in
 * SimSun.ttf when that file exists. Callers run one builder and then read getBitmap, and a later
 * builder call overwrites the earlier result. The static helpers write payment, discount and
 * charge lines straight into a page the caller passes in.
 */
package com.ixvefen.application.mpos.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;

import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.models.GlobalTypeParser;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.OrderPayment;
import com.pax.gl.page.IPage;
import com.pax.gl.page.PaxGLPage;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.List;

public class ReceiptPrinter8 extends ReceiptPrinter {
    /**
     * Read by run and by the isPrint branch of createHeaderFooter. It stays null with the
     * one-argument constructor, so those paths need the two-argument one.
     */
    Order order;
    Context context;
    /**
     * Point sizes passed to page units: FONT_NORMAL for body text, FONT_BIG for the heading and
     * the total, FONT_MEDIUM for createDataPrintImageLeftBig.
     */
    private static final int FONT_NORMAL = 20;
    private static final int FONT_MEDIUM = 24;
    private static final int FONT_BIG = 28;
    private static final int FONT_BIGEST = 40;
    /**
     * Holds the last rendered page. Every builder replaces it, and it is null until one has run.
     */
    private Bitmap bitmap;
    /**
     * Reassigned from PaxGLPage.getInstance at the start of every builder method.
     */
    public PaxGLPage iPaxGLPage;

    public ReceiptPrinter8(Context context, Order order) {
        this.context = context;
        this.order = order;
    }

    public ReceiptPrinter8(Context context) {
        this.context = context;
    }


    /**
     * Renders the full receipt for order, top to bottom: header, rule, customer block, payments,
     * item table, totals, rounding, total amount and change.
     */
    public void run(boolean isPrint, int paperWidth) {
        iPaxGLPage= PaxGLPage.getInstance(context);
        IPage iPage = iPaxGLPage.createPage();
        // The asset typeface is set first and is replaced by the SimSun.ttf file only when that
        // file exists on the device.
        iPage.setTypefaceObj(Typeface.createFromAsset(context.getAssets(), CommonUtils.Regular));
        if (CommonUtils.isExists(CommonUtils.getFilePath("SimSun.ttf")))
            iPage.setTypeFace(CommonUtils.getFilePath("SimSun.ttf"));

        iPage.createUnit().setAlign(IPage.EAlign.CENTER);
        String data="";
        data=PrintUtils.getPrintingHeader(58);

        iPage.addLine().addUnit(data,FONT_NORMAL,IPage.EAlign.CENTER);

        // Heading and invoice number share one centered FONT_BIG unit, and trimming removes the
        // trailing newline so no blank line follows.
        data = PrintUtils.getReceiptHeading(order, ChainReceiptSync.getReceiptInfo());
        data = data + "\n";
        data = data + "Invoice No." + order.getInvoiceNumber() + "\n";
        String revise_data = data;
        iPage.addLine().addUnit(revise_data.trim().trim(), FONT_BIG,IPage.EAlign.CENTER, 1);
        String line = PrintUtils.getLineData(68);
        iPage.addLine().addUnit(line.trim().trim(),FONT_NORMAL);

        data = "";
        // The header is left-justified and padded to at least 44 characters. For example, a
        // 30-character header gains 14 trailing spaces, while a longer one is kept whole.
        data = data + String.format("%-44s",ReceiptPrinter7.createHeader(ChainReceiptSync.getReceiptInfo(), order, 68));
        // Size is checked first, so get(0) is reached only on a non-empty list. Customer details
        // are added only when the first customer has a non-empty phone.
        if (order.getCustomerList().size()>0&&order.getCustomerList().get(0).getPhone().length()>0) {
            data = data + PrintUtils.getCustomerDetails(order);
        }
        revise_data = data;
        iPage.addLine().addUnit(revise_data.trim(),FONT_NORMAL,IPage.EAlign.LEFT);
         line = PrintUtils.getLineData(68);
         iPage.addLine().addUnit(line.trim().trim(),FONT_NORMAL, 1);
        // Payment lines go straight onto the page rather than into data, which places them between
        // two rules and above the item table.
        getPaymentText(iPage,order.getPaymentList(),FONT_NORMAL, 8);
         line = PrintUtils.getLineData(68);
        iPage.addLine().addUnit(line.trim(),FONT_NORMAL, 1);
        data = "";
        // Table header with "Item" left-justified in 42 columns, then "Qty" right-aligned in 12
        // and "Total" in 8, separated by single spaces.
        data = data + String.format("%-" + 42 + "s %" + 12 + "s %" + 8 + "s\n", "Item", "Qty", "Total");
        data = data + PrintUtils.getLineData(68) + "\n";
        data = data + ReceiptPrinter4.getProductListDetailsNew(ChainReceiptSync.getReceiptInfo(), ChainReceiptSync.getChainInfo(), order, order.getProductsList(), 26, 8, 8, FONT_NORMAL, 8, 58);
         line = PrintUtils.getLineData(68);
        data = data + line.trim() + "\n";
        revise_data = data;
        iPage.addLine().addUnit(revise_data.trim(), FONT_NORMAL, IPage.EAlign.LEFT, 1);
        data = "";
        // Closed bills show index 0 of getItemSales as the subtotal. Open bills show the net bill
        // instead, and createTaxMapForOpenBill runs before printOpenBillTaxAndCharges in that
        // branch.
        if (!order.isOpenBill()) {
            Double[] itemSales = ProductRepository.getItemSales(order.getProductsList());
            double totalItemSales = com.ixvefen.application.mpos.error.StringUtils.roundDouble(itemSales[0], CommonUtils.ROUNDING_NUMBER);
            // For example, 3 products totalling 45.5 give "3 Items" padded to 20 characters, a
            // space, then "45.5" right-aligned in 8.
            data = data + String.format("%-" + 20 + "s %" + 8 + "s\n", order.getProductsList().size() + " Items", totalItemSales); // number of products and their total price
            data = ProductRepository.printDiscountAndCharges(data, FONT_NORMAL, 8, order.getProductsList());
        } else {
            ProductRepository.createTaxMapForOpenBill(order.getOpenBill());
            data = data + String.format("%-" + 20 + "s %" + 8 + "s\n", order.getProductsList().size() + " Items", com.ixvefen.application.mpos.error.StringUtils.roundDouble(order.getNetBill(), CommonUtils.ROUNDING_NUMBER)); // number of products and their total price
            data = ProductRepository.printOpenBillTaxAndCharges(data, FONT_NORMAL, 8);
        }
        data = data + String.format("%-" + 20 + "s %" + 8 + "s\n", "Rounding", order.getRounding());

        revise_data = data;
        iPage.addLine().addUnit( revise_data.trim(),FONT_NORMAL, IPage.EAlign.RIGHT);
        // Label and amount are two right-aligned FONT_BIG units on one line.
        iPage.addLine().addUnit("Total Amount", FONT_BIG,IPage.EAlign.RIGHT, 1).addUnit("" + order.getGrossBill(), FONT_BIG,IPage.EAlign.RIGHT, 1);

        data = "";
        data = data + String.format("%-" + 20 + "s %" + 8 + "s\n", "Change Back", order.getChangeAmount());
        iPage.addLine().addUnit(data.trim(),FONT_NORMAL,IPage.EAlign.RIGHT);

        line = PrintUtils.getLineData(68);
        iPage.addLine().addUnit(line,FONT_NORMAL);
        // Blank lines add space below the closing rule in the bitmap.
        iPage.addLine().addUnit("\n\n",FONT_NORMAL);
        // A paper width of 58 maps to a 384-wide bitmap; any other value, such as 80 or 0, maps to
        // 576.
        int width=paperWidth;
        if (width == 58) {
            width=384;
        }else {
            width=576;
        }

        setBitmap(iPaxGLPage.pageToBitmap(iPage, width));

    }

    /**
     * Decodes an asset image by file name and returns whatever decodeStream gives. When the asset
     * cannot be opened, the IOException message is logged and null is returned.
     */
    public Bitmap getImageFromAssetsFile(String fileName)
    { Bitmap image = null;
        AssetManager am = context.getResources().getAssets();
        try
        { InputStream is = am.open(fileName);  image = BitmapFactory.decodeStream(is); is.close();
        }
        catch (IOException e)
        { com.ixvefen.application.mpos.error.ErrorHelper.LogD("Exception",e.getMessage());
        }

        return image;
    }
    public void setBitmap(Bitmap bitmap)
    {
        this.bitmap=bitmap;
    }

    public Bitmap getBitmap()
    {
        return this.bitmap;
    }



    /**
     * Adds one line per payment with its display name and its amount rounded to
     * CommonUtils.ROUNDING_NUMBER. Type-specific lines follow, matched ignoring case: for cards,
     * the card number, card type, transaction ID, reference number and approval code; for wallets,
     * the wallet name; for cheques and vouchers, the transaction ID labelled as cheque number or
     * voucher code. Each detail line appears only when its value is non-empty. Output goes to
     * iPage, and the returned string is always empty.
     */
    public static String  getPaymentText( IPage iPage,List<OrderPayment> orderPayments, int fontSize, int columnwidth) {

        for (OrderPayment payment : orderPayments) {
            double changableAmount = com.ixvefen.application.mpos.error.StringUtils.roundDouble(payment.getAmount(), CommonUtils.ROUNDING_NUMBER);

            iPage.addLine().addUnit(CommonUtils.getPaymentName(payment.getPaymentType()), FONT_NORMAL ).addUnit("" + changableAmount, FONT_NORMAL ,IPage.EAlign.RIGHT);

            if (payment.getPaymentType().equalsIgnoreCase("PAYMENT_CARD")) {
                if (!com.ixvefen.application.mpos.error.StringUtils.isEmpty(payment.getLastFourDigits())) {
                    iPage.addLine().addUnit("Card No.", FONT_NORMAL ).addUnit(payment.getLastFourDigits(), FONT_NORMAL ,IPage.EAlign.RIGHT);
                }
                if (!com.ixvefen.application.mpos.error.StringUtils.isEmpty(payment.getCardType())) {
                    iPage.addLine().addUnit("Card Type.", FONT_NORMAL ).addUnit(CommonUtils.getCardName(payment.getCardType(), GlobalTypeParser.getCardGlobalTypes()), FONT_NORMAL ,IPage.EAlign.RIGHT);
                }

                if (!com.ixvefen.application.mpos.error.StringUtils.isEmpty(payment.getTransactionID())) {
                    iPage.addLine().addUnit("Transaction ID",FONT_NORMAL).addUnit(payment.getTransactionID(),FONT_NORMAL,IPage.EAlign.RIGHT);
                }
                if (!com.ixvefen.application.mpos.error.StringUtils.isEmpty(payment.getReferenceID())) {
                    iPage.addLine().addUnit("Reference No.",FONT_NORMAL).addUnit(payment.getReferenceID(),FONT_NORMAL,IPage.EAlign.RIGHT);
                }
                if (!com.ixvefen.application.mpos.error.StringUtils.isEmpty(payment.getApprovalCode())) {
                    iPage.addLine().addUnit("Approval Code",FONT_NORMAL).addUnit(payment.getApprovalCode(),FONT_NORMAL,IPage.EAlign.RIGHT);
                }
            } else if (payment.getPaymentType().equalsIgnoreCase("PAYMENT_WALLET")) {
                if (!com.ixvefen.application.mpos.error.StringUtils.isEmpty(payment.getCardType())) {
                    iPage.addLine().addUnit("Wallet",FONT_NORMAL).addUnit(CommonUtils.getCardName(payment.getCardType(),GlobalTypeParser.getWalletGlobalTypes()),FONT_NORMAL,IPage.EAlign.RIGHT);
                }
            } else if (payment.getPaymentType().equalsIgnoreCase("PAYMENT_CHEQUE")) {
                if (!com.ixvefen.application.mpos.error.StringUtils.isEmpty(payment.getTransactionID())) {
                    iPage.addLine().addUnit("Cheque No. ",FONT_NORMAL).addUnit(payment.getTransactionID(),FONT_NORMAL,IPage.EAlign.RIGHT);
                }

            } else if (payment.getPaymentType().equalsIgnoreCase("PAYMENT_VOUCHER")) {
                if (!com.ixvefen.application.mpos.error.StringUtils.isEmpty(payment.getTransactionID())) {
                    iPage.addLine().addUnit("Voucher Code ",FONT_NORMAL).addUnit(payment.getTransactionID(),FONT_NORMAL,IPage.EAlign.RIGHT);
                }
            }

        }

        return "";
    }

    /**
     * Adds each discount as a "(-)"-prefixed line and each charge as a plain line, in the maps'
     * insertion order, with amounts rounded. A Taxable Amount line appears between them only when
     * the rounded taxable amount differs from the rounded item sales: sales of 50.0 with a taxable
     * amount of 45.0 print it, while 50.0 and 50.0 skip it. printData is returned unchanged.
     */
    public static String printDiscountAndCharges(IPage iPage,String printData, int fontSize, int columnwidth, List<OrderItem> productsList, LinkedHashMap<String, Double> discountMap, LinkedHashMap<String, Double> chargeMap) {

        for (String data : discountMap.keySet()) {
            iPage.addLine().addUnit(data,FONT_NORMAL).addUnit("(-)"+com.ixvefen.application.mpos.error.StringUtils.roundDouble(discountMap.get(data),CommonUtils.ROUNDING_NUMBER),FONT_NORMAL,IPage.EAlign.RIGHT);

        }
        double taxableAmount=com.ixvefen.application.mpos.error.StringUtils.roundDouble(ProductRepository.getTaxableAmount(productsList),CommonUtils.ROUNDING_NUMBER);
        if(com.ixvefen.application.mpos.error.StringUtils.roundDouble(ProductRepository.getItemSales(productsList)[0],CommonUtils.ROUNDING_NUMBER)!=taxableAmount){
            iPage.addLine().addUnit("Taxable Amount",FONT_NORMAL).addUnit(""+taxableAmount,FONT_NORMAL,IPage.EAlign.RIGHT);
        }
        for (String data : chargeMap.keySet()) {
            iPage.addLine().addUnit(data,FONT_NORMAL).addUnit(""+com.ixvefen.application.mpos.error.StringUtils.roundDouble(chargeMap.get(data),CommonUtils.ROUNDING_NUMBER),FONT_NORMAL,IPage.EAlign.RIGHT);

        }


        return printData;
    }

    /**
     * With isPrint true, renders the printing header plus the receipt heading and invoice number,
     * which reads order. Otherwise it renders the ReceiptPrinter7 footer, or the fixed thank-you
     * line when that footer is empty.
     */
    public void createHeaderFooter(boolean isPrint, int paperSize) {
        iPaxGLPage= PaxGLPage.getInstance(context);
        IPage iPage = iPaxGLPage.createPage();
        iPage.setTypefaceObj(Typeface.createFromAsset(context.getAssets(), CommonUtils.Regular));
        if (CommonUtils.isExists(CommonUtils.getFilePath("SimSun.ttf")))
            iPage.setTypeFace(CommonUtils.getFilePath("SimSun.ttf"));
        iPage.createUnit().setAlign(IPage.EAlign.CENTER);
        if (isPrint) {


            String data = "";
            data=PrintUtils.getPrintingHeader(58);
            iPage.addLine().addUnit(data,FONT_NORMAL,IPage.EAlign.CENTER);
            data = PrintUtils.getReceiptHeading(order, ChainReceiptSync.getReceiptInfo());
            data = data + "\n";
            data = data + "Invoice No." + order.getInvoiceNumber() + "\n";
            String revise_data = data;
            iPage.addLine().addUnit(revise_data.trim().trim(), FONT_BIG,IPage.EAlign.CENTER, 1);
        } else {
            String data = "";
            if(!com.ixvefen.application.mpos.error.StringUtils.isEmpty(ReceiptPrinter7.getFooter())){
                data = data + ReceiptPrinter7.getFooter()+"\n";
            } else {
                data = data + "Thank you for visiting!\n";
            }
            String revise_data = data;
            iPage.addLine().addUnit(revise_data, FONT_NORMAL,IPage.EAlign.CENTER,1);

        }

        iPage.addLine().addUnit("\n",FONT_NORMAL);
        int width=paperSize;
        if (width == 58) {
            width=384;
        }else {
            width=576;
        }
        setBitmap(iPaxGLPage.pageToBitmap(iPage, width));

    }

    /**
     * Renders caller-supplied text centered in FONT_NORMAL below an empty first line. The SimSun
     * check comes after that first line is added.
     */
    public void createCreditInvoice(String printData, int paperSize) {
        iPaxGLPage= PaxGLPage.getInstance(context);
        IPage iPage = iPaxGLPage.createPage();
        iPage.setTypefaceObj(Typeface.createFromAsset(context.getAssets(), CommonUtils.Regular));

        iPage.createUnit().setAlign(IPage.EAlign.CENTER);
        iPage.addLine().addUnit("",FONT_NORMAL);
        if (CommonUtils.isExists(CommonUtils.getFilePath("SimSun.ttf")))
            iPage.setTypeFace(CommonUtils.getFilePath("SimSun.ttf"));
        String revise_data = printData;
        iPage.addLine().addUnit(revise_data.trim().trim(),FONT_NORMAL,IPage.EAlign.CENTER,1);
        int width=paperSize;
        if (width == 58) {
            width=384;
        }else {
            width=576;
        }
        setBitmap(iPaxGLPage.pageToBitmap(iPage, width));

    }

    /**
     * Left-aligned variant that puts the text in FONT_NORMAL after a leading newline line.
     */
    public void createDataPrintImageLeft(String printData, int paperSize) {
        iPaxGLPage= PaxGLPage.getInstance(context);
        IPage iPage = iPaxGLPage.createPage();
        iPage.setTypefaceObj(Typeface.createFromAsset(context.getAssets(), CommonUtils.Regular));

        iPage.createUnit().setAlign(IPage.EAlign.LEFT);
        iPage.addLine().addUnit("\n",FONT_NORMAL);
        if (CommonUtils.isExists(CommonUtils.getFilePath("SimSun.ttf")))
            iPage.setTypeFace(CommonUtils.getFilePath("SimSun.ttf"));
        String revise_data = printData;
        iPage.addLine().addUnit(revise_data.trim().trim(),FONT_NORMAL,IPage.EAlign.LEFT,1);
        int width=paperSize;
        if (width == 58) {
            width=384;
        }else {
            width=576;
        }
        setBitmap(iPaxGLPage.pageToBitmap(iPage, width));

    }

    /**
     * Works like createDataPrintImageLeft but uses FONT_MEDIUM and has no leading newline line.
     */
    public void createDataPrintImageLeftBig(String printData, int paperSize) {
        iPaxGLPage= PaxGLPage.getInstance(context);
        IPage iPage = iPaxGLPage.createPage();
        iPage.setTypefaceObj(Typeface.createFromAsset(context.getAssets(), CommonUtils.Regular));

        iPage.createUnit().setAlign(IPage.EAlign.LEFT);
        if (CommonUtils.isExists(CommonUtils.getFilePath("SimSun.ttf")))
            iPage.setTypeFace(CommonUtils.getFilePath("SimSun.ttf"));
        String revise_data = printData;
        iPage.addLine().addUnit(revise_data.trim().trim(),FONT_MEDIUM,IPage.EAlign.LEFT,1);
        int width=paperSize;
        if (width == 58) {
            width=384;
        }else {
            width=576;
        }
        setBitmap(iPaxGLPage.pageToBitmap(iPage, width));


    }

    /**
     * Places the given bitmap centered below an empty line and renders the page at the
     * paper-derived width. The result replaces the bitmap field, not the argument.
     */
    public void createBitmap(Bitmap bitmap, int paperSize) {
        iPaxGLPage= PaxGLPage.getInstance(context);
        IPage iPage = iPaxGLPage.createPage();
        iPage.setTypefaceObj(Typeface.createFromAsset(context.getAssets(), CommonUtils.Regular));

        iPage.createUnit().setAlign(IPage.EAlign.CENTER);
        iPage.addLine().addUnit("",FONT_NORMAL);
        iPage.addLine().addUnit(bitmap,IPage.EAlign.CENTER);
        int width=paperSize;
        if (width == 58) {
            width=384;
        }else {
            width=576;
        }
        setBitmap(iPaxGLPage.pageToBitmap(iPage, width));

    }




}
