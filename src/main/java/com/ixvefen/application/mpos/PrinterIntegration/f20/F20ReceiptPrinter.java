package com.ixvefen.application.mpos.PrinterIntegration.f20;

import com.ixvefen.application.mpos.utils.PrintUtils;
import com.ixvefen.application.mpos.utils.ReceiptPrinter4;
import com.ixvefen.application.mpos.utils.ReceiptPrinter7;
import com.ixvefen.application.mpos.utils.ReceiptPrinter6;
import com.ixvefen.application.mpos.utils.ProductRepository;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.ProductSaleSummary.model.ProductSalesItem;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.OrderRepository;
import com.ixvefen.application.mpos.database.PrinterDao;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Chain;
import com.ixvefen.application.mpos.models.CreditInvoice;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.OrderPayment;
import com.ixvefen.application.mpos.models.ProformaInvoice;
import com.ixvefen.application.mpos.models.Receipt;
import com.ixvefen.application.mpos.models.StockTransaction;
import com.ixvefen.application.mpos.models.Product3;
import com.ixvefen.application.mpos.models.PrinterSettings;
import com.ixvefen.application.mpos.models.OrderRecord;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.StockLevelPrinter;
import com.ixvefen.application.mpos.utils.PrinterHelper;
import com.ixvefen.application.mpos.utils.StockFormatter;
import com.ixvefen.application.mpos.utils.PrintHelper;
import com.ixvefen.application.mpos.utils.ReceiptPrintUtils;
import com.ixvefen.application.mpos.utils.TaskExecutor;
import com.bellevan.library.smartpos.printer.OnPrinterCallback;
import com.bellevan.library.smartpos.printer.a_2;
import com.bellevan.library.smartpos.printer.b_2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/**
 * Every member is static and the class holds no fields. Shared state lives elsewhere: the printer
 * stored in QBApp, the static collections cleared before a sale receipt, and values read from
 * ChainReceiptSync and StockLevelPrinter.
 */
public class F20ReceiptPrinter {

    /**
     * Prints the customer sale receipt for order on a background task. The order is: optional
     * printer check, font, header, top logo/QR/barcode, headings, item table, totals, payments,
     * bottom logo/QR/barcode, IRN and order-ID codes, licence block, footer. The receipt-print
     * counter is then stored and print is called. Any exception inside the task is logged by
     * message and the receipt is abandoned.
     */
    public static void printThroughF20Printer(Activity activity, b_2 printer, final Order order, boolean isNeedCheckState) {
        TaskExecutor.getInstance().executeTask(new Runnable() {
            @Override
            public void run() {
                try {
                    // The return value of checkPrinterOpen is ignored because it only runs
                    // open/caching/gray/status calls on this same instance. The dispatcher passes
                    // true for BOTH printers and isMakePayment otherwise.
                    if (isNeedCheckState) {
                        checkPrinterOpen(printer);
                    }
                    // Chain and receipt settings are read fresh on every print, so changes to
                    // receipt layout flags apply from the next receipt on.
                    Chain chain = ChainReceiptSync.getChainInfo();
                    Receipt receipt = ChainReceiptSync.getReceiptInfo();
                    setFont(activity,printer);
                    if (receipt!=null && receipt.getHeader()!=null && !StringUtils.isEmpty(receipt.getHeader())) {
                        printer.setAlignStyle(2);
                        printer.printStr(receipt.getHeader() + "\n\n");
                    }

                    // The logo is loaded even when images are off, because the same bmp variable
                    // feeds the bottom-logo block further down.
                    Bitmap bmp = CommonUtils.getImageBitmap(QBApp.getInstance());

                    // When images are on, bmp is replaced by its 240-size version, so the bottom
                    // copy later resized to 300 starts from this already resized bitmap.
                    if(receipt.isShowImage()) {
                        if(bmp!=null) {
                            bmp = CommonUtils.getResizedBitmap(bmp,240);
                        }

                        if(bmp!=null && !receipt.isShowLogoInBottom()) {
                            printer.setAlignStyle(2);
                            printer.printBmp(bmp);
                        }
                    }

                    // Logo, QR code and barcode each have a show-at-bottom flag. Each one is
                    // printed here only when its flag is false, and in the matching bottom block
                    // only when it is true, so each one appears at most once.
                    if(!StringUtils.isEmpty(receipt.getQrcode()) && !receipt.isShowQrcodeInBottom()) {
                        printer.setAlignStyle(2);
                        printer.printQRCodeEx(receipt.getQrcode().getBytes(),getQrCodeOptions());
                    }

                    if(!StringUtils.isEmpty(receipt.getBarcode()) && !receipt.isShowBarcodeInBottom()) {
                        printer.setAlignStyle(2);
                        // The barcode also goes through printQRCodeEx; only the options bundle
                        // from getBarcodeOptions makes it differ from the QR code.
                        printer.printQRCodeEx(receipt.getBarcode().getBytes(),getBarcodeOptions());
                        printer.printStr("\n");
                    }

                    printer.setAlignStyle(2);
                    printer.printStr(PrintUtils.getPrintingHeader(58) + "\n");
                    printer.printStr(PrintUtils.getReceiptHeading(order,receipt).trim() + "\n");

                    // The counter is raised in memory before the body is laid out, and it is
                    // written to the database just before print is triggered.
                    order.setNumReceiptPrints(order.getNumReceiptPrints()+1);

                    // The invoice number is shown only when it is non-empty, StringUtils.isImark()
                    // is false and the receipt settings do not hide it. All three conditions must
                    // hold.
                    if(!StringUtils.isEmpty(order.getInvoiceNumber()) && !StringUtils.isImark() && !receipt.isHideInvoiceNoOnBill()) {
                        printer.setAlignStyle(2);
                        printer.printStr("Invoice No.: " + order.getInvoiceNumber()+"\n");
                    }

                    if(!StringUtils.isEmpty(order.getQueueNumber())) {
                        printer.setAlignStyle(2);
                        printer.printStr("Queue No.: " + order.getQueueNumber() + "\n");
                    }

                    if(order.isOpenBill()) {
                        printer.setAlignStyle(2);
                        printer.printStr("Fixed Price Sale \n");
                    }

                    // In the fine-dine industry a table line is always sent. For an order type
                    // other than "Dine In" (compared ignoring case) table stays empty, so only a
                    // blank line is printed.
                    if(CommonUtils.isIndustryFineDine()) {
                        String table = "";
                        if(order.getOrderType().equalsIgnoreCase("Dine In")) {
                            table = "Table: " + order.getTableName();
                        }
                        printer.setAlignStyle(2);
                        printer.printStr(table + "\n");
                    }

                    printer.setAlignStyle(1);

                    printer.printStr(PrintUtils.getLineData(31).trim() + "\n");
                    printer.printStr(ReceiptPrinter7.createHeader(receipt,order,31).trim() + "\n");

                    // Customer details print only when the first customer on the order has a
                    // non-empty phone. Later customers are not checked.
                    if(order.getCustomerList().size() >0 && order.getCustomerList().get(0).getPhone().length()>0) {
                        printer.printStr(PrintUtils.getLineData(31).trim() + "\n");

                        printer.printStr(PrintUtils.getCustomerDetails(order).trim() + "\n");
                    }


                    printer.printStr(PrintUtils.getLineData(31).trim() + "\n");

                    // The same column widths (14, 5, 8) and the 58 value are passed to both the
                    // heading and the product list below, so heading columns line up with the item
                    // rows.
                    printer.printStr(ReceiptPrinter4.createItemHeading(receipt, 14, 5, 8, 58));

                    printer.setAlignStyle(1);

                    // These static collections are shared across prints. They are emptied here,
                    // before the item list and totals are generated, so this receipt starts from
                    // empty collections instead of whatever an earlier receipt left in them.
                    ReceiptPrinter4.mCartAdditionalChargeAmount.clear();
                    ProductRepository.mCartTaxAmountOpenBill.clear();
                    ReceiptPrinter4.mCartTaxAmount.clear();
                    ReceiptPrinter4.mCartDiscountList.clear();
                    printer.printStr(PrintUtils.getLineData(31).trim() + "\n");
                    printer.printStr(ReceiptPrinter4.getProductListDetailsNew(receipt,chain,order,order.getProductsList(),14,5,8,20,10,58));
                    printer.setAlignStyle(1);

                    printer.printStr(PrintUtils.getLineData(31).trim() + "\n");
                    // Totals are built by ProductRepository from the receipt settings and the
                    // order. The 20 and 10 appear to be the two column widths, the same pair given
                    // to the product list and payment text.
                    printer.printStr(ProductRepository.printBottomTotalAmount(receipt,58,31,order,20,10));

                    // The payment block and its closing separator are skipped entirely when the
                    // order has no payments.
                    if(order.getPaymentList().size()>0) {
                        printer.printStr(ProductRepository.getPaymentText(order.getPaymentList(),20,10,31).trim() + "\n");
                        printer.printStr(PrintUtils.getLineData(31).trim() + "\n");

                    }
                    printer.setAlignStyle(1);

                    // The bottom logo is resized from bmp to 300. It prints only when images are
                    // on and the logo is configured for the bottom.
                    if(bmp!=null) {
                        Bitmap backImg = CommonUtils.getResizedBitmap(bmp, 300);
                        if (backImg != null && receipt.isShowImage()) {
                            if(receipt.isShowLogoInBottom()) {
                                printer.setAlignStyle(2);
                                printer.printBmp(backImg);
                            }
                        }
                    }

                    if(!StringUtils.isEmpty(receipt.getQrcode()) && receipt.isShowQrcodeInBottom()) {
                        printer.setAlignStyle(2);
                        printer.printQRCodeEx(receipt.getQrcode().getBytes(),getQrCodeOptions());
                    }

                    if(!StringUtils.isEmpty(receipt.getBarcode()) && receipt.isShowBarcodeInBottom()) {
                        printer.setAlignStyle(2);
                        printer.printQRCodeEx(receipt.getBarcode().getBytes(),getBarcodeOptions());
                        printer.printStr("\n");
                    }

                    // The IRN QR code prints only when the receipt setting asks for it and the
                    // order actually carries an IRN value. A separator line follows it.
                    if(receipt.isPrintIRNQRCode() && !StringUtils.isEmpty(order.getIRN())) {
                        printer.setAlignStyle(2);
                        printer.printQRCodeEx(order.getIRN().getBytes(),getQrCodeOptions());
                        printer.setAlignStyle(1);
                        printer.printStr("\n" + PrintUtils.getLineData(31).trim() + "\n");
                    }

                    // The order ID is encoded with the barcode options and then printed again as
                    // plain text beneath, followed by a blank line.
                    if(receipt.isPrintOrderIDBarcode()) {
                        printer.setAlignStyle(2);
                        printer.printQRCodeEx(order.getOrderID().getBytes(),getBarcodeOptions());
                        printer.printStr(order.getOrderID() + "\n\n");

                    }

                    // The licence block needs both the preference flag and a non-empty brand
                    // licence number. It prints a bundled drawable scaled to 150 followed by the
                    // number.
                    if(AppPreferences.isEnableMySquare() && !StringUtils.isEmpty(chain.getBrandFSSAINo())) {
                        Bitmap bitmap = BitmapFactory.decodeResource(QBApp.getInstance().getResources(), R.drawable.fssaino);
                        Bitmap fssaiImage = CommonUtils.getResizedBitmap(bitmap,150);
                        printer.setAlignStyle(2);
                        printer.printBmp(fssaiImage);
                        printer.printStr("License No.:" + chain.getBrandFSSAINo() +"\n");
                    }

                    printer.setAlignStyle(2);

                    // A configured footer is printed trimmed and followed by a separator. Without
                    // one a fixed thank-you line is printed instead, with no separator.
                    if(!StringUtils.isEmpty(ReceiptPrinter7.getFooter())) {
                        printer.printStr(ReceiptPrinter7.getFooter().trim()+ "\n");
                        printer.setAlignStyle(1);
                        printer.printStr(PrintUtils.getLineData(31).trim() + "\n");
                    } else {
                        printer.printStr("Thank you for visiting!" + "\n\n");
                    }

                    // The incremented print count is persisted before print runs, so the stored
                    // count does not depend on what the print callback later reports.
                    OrderRepository.updateNumReceiptPrints(
                            order.getOrderID(),
                            order.getNumReceiptPrints()
                    );

                    printWithCallback(printer);

                } catch (Exception ex) {
                    ErrorHelper.LogD("Exception", ex.getMessage());
                }
            }
        });

    }

    /**
     * Prepares and selects the font for the printer. The bundled SimSun.ttf asset is copied to
     * local storage, and the printer is then pointed at that copy with style 0. A non-zero result
     * from setFont is only logged, but a failure to open the asset is thrown to the caller.
     */
    public static void setFont(Activity activity, b_2 printer) throws Exception
    {
        Bundle fmt = new Bundle();
        CommonUtils.writeToLocal("sdcard/stsong.ttf", activity.getAssets().open("SimSun.ttf"));
        fmt.putString("path", "/sdcard/stsong.ttf");
        fmt.putInt("style", 0);
        int err = printer.setFont(fmt);
        if (err != 0)
        {
            // The error code is logged in hex; for example, err = 26 logs " errCode = 0x1a".
            ErrorHelper.LogD("","Set font fail " + String.format(" errCode = 0x%x\n", err));
        }
    }

    /**
     * Prints a void-invoice slip. The disabled-printer preference and setFont run on the calling
     * thread. Only the layout and print run on TaskExecutor, so a font or asset exception stops
     * the slip before any task is submitted.
     */
    public static void printVoidThroiughF20Printer(Activity activity, b_2 printer, final Order order, final OrderRecord orderRecord) {
        try {
            if(AppPreferences.getDisableDefaultPrinter(activity)) {
                return;
            }
            setFont(activity,printer);
            TaskExecutor.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {
                    try {
                        Receipt receipt = ChainReceiptSync.getReceiptInfo();

                        printer.setAlignStyle(2);
                        if(receipt!=null && receipt.getHeader()!=null && !StringUtils.isEmpty(receipt.getHeader())) {
                            printer.printStr(receipt.getHeader()+"\n\n");
                        }

                        Bitmap bmp = CommonUtils.getImageBitmap(QBApp.getInstance());

                        // Top logo, QR code and barcode follow the same top/bottom flags as the
                        // sale receipt. No bottom counterparts are printed on this slip.
                        if(receipt.isShowImage()) {
                            if(bmp!=null) {
                                bmp = CommonUtils.getResizedBitmap(bmp,240);
                            }

                            if(bmp!=null && !receipt.isShowLogoInBottom()) {
                                printer.printBmp(bmp);
                            }
                        }

                        if(!StringUtils.isEmpty(receipt.getQrcode()) && !receipt.isShowQrcodeInBottom()) {
                            printer.printQRCodeEx(receipt.getQrcode().getBytes(),getQrCodeOptions());
                        }

                        if(!StringUtils.isEmpty(receipt.getBarcode()) && !receipt.isShowBarcodeInBottom()) {
                            printer.printQRCodeEx(receipt.getBarcode().getBytes(),getBarcodeOptions());
                            printer.printStr("\n");
                        }

                        printer.printStr("VOID INVOICE \n");

                        printer.printStr("Invoice No.- " + order.getInvoiceNumber() + "\n");

                        printer.setAlignStyle(1);
                        printer.printStr(PrintUtils.getLineData(31).trim() + "\n");

                        // The header and refund lines come from ReceiptPrintUtils, combining the
                        // void record with the original order.
                        printer.printStr(ReceiptPrintUtils.voidDetailHeader(orderRecord,order).trim() + "\n");

                        if(order.getCustomerList().size() >0 && order.getCustomerList().get(0).getPhone().length()>0) {
                            printer.printStr(PrintUtils.getCustomerDetails(order).trim() + "\n");
                        }

                        printer.printStr(PrintUtils.getLineData(31).trim() + "\n");

                        // Payments listed here are the void record's payments, not the original
                        // order's, using the same 20/10/31 widths as the sale receipt.
                        printer.printStr(ReceiptPrintUtils.getPaymentText(orderRecord.getPaymentList(),20,10,31));

                        printer.setAlignStyle(1);
                        printer.printStr(PrintUtils.getLineData(31).trim() + "\n");

                        printer.printStr(ReceiptPrinter4.createItemHeading(receipt, 14, 5, 8, 58));

                        printer.setAlignStyle(1);
                        printer.printStr(PrintUtils.getLineData(31).trim() + "\n");
                        // Void rows come from the record's item list. The receipt settings are
                        // read again from ChainReceiptSync rather than reusing the local receipt
                        // variable.
                        printer.printStr(ReceiptPrintUtils.getProductListDetails(ChainReceiptSync.getReceiptInfo(),orderRecord.getOrderItemList(),14,5,8,58));
                        printer.setAlignStyle(1);
                        printer.printStr(PrintUtils.getLineData(31).trim() + "\n");

                        printer.setAlignStyle(4);
                        printer.printStr("Refunded Amount: " + orderRecord.getVoidAmount() + "\n");

                        // The card balance line needs a non-null, non-empty payment list whose
                        // first entry matches the payment type literal checked here (ignoring
                        // case). Only the first payment is tested.
                        if(orderRecord.getPaymentList()!=null && orderRecord.getPaymentList().size()>0 && orderRecord.getPaymentList().get(0).getPaymentType().equalsIgnoreCase("PAYMENT_MYSQUARE")) {
                            printer.printStr("Card Balance: " + order.getCardBalance() + "\n");
                        }

                        printer.setAlignStyle(1);
                        printer.printStr(PrintUtils.getLineData(31).trim() + "\n");

                        Chain chain = ChainReceiptSync.getChainInfo();

                        // Chain info is read only here in this slip, for the same licence block
                        // used on the sale receipt.
                        if(AppPreferences.isEnableMySquare() && !StringUtils.isEmpty(chain.getBrandFSSAINo())) {
                            Bitmap bitmap = BitmapFactory.decodeResource(QBApp.getInstance().getResources(), R.drawable.fssaino);
                            Bitmap fssaiImage = CommonUtils.getResizedBitmap(bitmap,150);
                            printer.setAlignStyle(2);
                            printer.printBmp(fssaiImage);
                            printer.printStr("License No.:" + chain.getBrandFSSAINo() +"\n");
                        }

                        printWithCallback(printer);
                    } catch (Exception ex) {
                        ErrorHelper.LogD("Exception", ex.getMessage());
                    }
                }
            });
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception", ex.getMessage());
        }

    }

    /**
     * Prints a KOT for orderPrint on a background task. It returns without printing when the
     * default printer is disabled in preferences. The Item/Qty table uses widths 22 and 8.
     */
    public static void printKotThroughF20Printer(Activity activity, b_2 printer, Order orderPrint, PrinterSettings printerSettings) {
        TaskExecutor.getInstance().executeTask(new Runnable() {
            @Override
            public void run() {
                try {
                    if(AppPreferences.getDisableDefaultPrinter(activity)) {
                        return;
                    }

                    setFont(activity,printer);

                    List<OrderItem> itemList = new ArrayList<>();
                    // In fine dine, the items come from PrinterHelper.createProductList built from
                    // this printer's settings. In any other industry, the order's full product
                    // list is printed.
                    if(CommonUtils.isIndustryFineDine()) {
                        itemList = PrinterHelper.createProductList(printerSettings,orderPrint.getProductsList());
                    } else
                        itemList = orderPrint.getProductsList();

                    printer.setAlignStyle(2);
                    // Only fine dine adds the order's last KOT value to the title; other
                    // industries print a plain "KOT" title.
                    if(CommonUtils.isIndustryFineDine()) {
                        printer.printStr("KOT " + orderPrint.getLastKotValue() + "\n");
                    } else
                        printer.printStr("KOT \n");

                    // Order type, queue number and table name each print only when non-empty,
                    // trimmed, in that order.
                    if(!StringUtils.isEmpty(orderPrint.getOrderType())) {
                        printer.printStr(orderPrint.getOrderType().trim() + "\n");
                    }

                    if(!StringUtils.isEmpty(orderPrint.getQueueNumber())) {
                        printer.printStr("Queue No.: " + orderPrint.getQueueNumber().trim() + "\n");
                    }
                    if(!StringUtils.isEmpty(orderPrint.getTableName())) {
                        printer.printStr(orderPrint.getTableName().trim() + "\n");
                    }

                    printer.setAlignStyle(1);
                    printer.printStr(PrintUtils.getLineData(31).trim() + "\n");
                    printer.printStr(ReceiptPrinter7.createHeaderKot(ChainReceiptSync.getReceiptInfo(),orderPrint).trim() + "\n");

                    printer.printStr(PrintUtils.getLineData(31).trim() + "\n");
                    // The "Item" label is sent under style 1 and "Qty" under style 4. Only "Qty"
                    // carries the newline, so together they form a single heading row.
                    printer.printStr("Item");
                    printer.setAlignStyle(4);
                    printer.printStr("Qty\n");
                    printer.setAlignStyle(1);
                    printer.printStr(PrintUtils.getLineData(31).trim() + "\n");
                    printer.printStr(PrinterHelper.getProductListDetails(itemList,22,8,58));
                    printer.setAlignStyle(1);
                    printer.printStr(PrintUtils.getLineData(31).trim() + "\n\n");
                    printWithCallback(printer);
                } catch (Exception ex) {
                    ErrorHelper.LogD("Exception", ex.getMessage());
                }
            }
        });
    }

    /**
     * Prints a sales summary report from two ordered key/value maps. The order map's
     * "unsynced_orders" entry is shown separately in the header, and every remaining entry of each
     * map is printed as a two-column row.
     */
    public static void printSummaryReportThroughF20Printer(Activity activity,final String reportType, final LinkedHashMap<String,String> orderAttributeMap, final LinkedHashMap<String,String> paymentAttributeMap, final b_2 printer) {
        TaskExecutor.getInstance().executeTask(new Runnable() {
            @Override
            public void run() {
                try {
                    setFont(activity,printer);
                                printer.setAlignStyle(2);

                                printer.printStr(PrintUtils.getPrintingHeader(58).trim() + "\n");
                                printer.printStr(reportType.trim() + "\n");
                                printer.printStr("Print Time: " + CommonUtils.getCurrentDateTime() + "\n");

                    // This value must be read before the key is removed below. If the key is
                    // absent, "null" is printed.
                    String unsyncedOrders = orderAttributeMap.get("unsynced_orders");

                    printer.printStr("Unsynced Orders: " + unsyncedOrders + "\n\n");

                                printer.setAlignStyle(1);
                                printer.printStr(PrintUtils.getLineData(31).trim() + "\n");

                                printer.setAlignStyle(2);
                                printer.printStr("Sales Summary" + "\n\n");

                                printer.feed(1);

                                printer.setAlignStyle(1);

                                Set<String> orderKeys = orderAttributeMap.keySet();

                                // Removing through keySet() also removes the entry from the
                                // caller's orderAttributeMap itself, so the map passed in is
                                // changed by this method.
                                orderKeys.remove("unsynced_orders");

                                String orderStr = "";
                                // LinkedHashMap keeps insertion order, so rows print in the order
                                // the caller added them. Each key/value pair is formatted by
                                // createMultiPlinePrintOutputforTwoColoumn with widths 20 and 10
                                // and appended to one string sent in a single printStr.
                                for (String key: orderKeys) {
                                    orderStr += ProductRepository.createMultiPlinePrintOutputforTwoColoumn(key,
                                            orderAttributeMap.get(key), 20, 10);
                                }

                                printer.printStr(orderStr);

                                printer.setAlignStyle(1);
                                printer.printStr(PrintUtils.getLineData(31).trim() + "\n");


                                printer.setAlignStyle(2);
                                printer.printStr("Payment Summary" + "\n\n");

                                String paymentStr = "";
                                for (String key: paymentAttributeMap.keySet()) {
                                    paymentStr += ProductRepository.createMultiPlinePrintOutputforTwoColoumn(key,
                                            paymentAttributeMap.get(key), 20, 10);
                                }

                                printer.printStr(paymentStr);


                                printer.setAlignStyle(1);
                                printer.printStr(PrintUtils.getLineData(31).trim() + "\n");

                                printWithCallback(printer);

                } catch (Exception ex) {
                    ErrorHelper.LogD("Exception", ex.getMessage());
                }
            }
        });
    }

    /**
     * Prints a product sales summary for a date range. Unlike the sale receipt, this runs on the
     * calling thread, so the caller's thread waits while the text is built and sent. The totals
     * are mostly preformatted strings that are printed as given.
     */
    public static void printProductSummaryThroughF20Printer(Activity activity, b_2 printer,List<ProductSalesItem> itemsSold, String startDateStr, String endDateStr, String totalAvgQty, String totalTransAmount, String totalNcQty, String totalNCSales, double regularSales, String totalGrossProfit, int numOfUnsyncedOrders) {
        try {
            setFont(activity,printer);

            Chain chain = ChainReceiptSync.getChainInfo();
            Receipt receipt = ChainReceiptSync.getReceiptInfo();
            printer.setAlignStyle(2);

            printer.printStr(PrintUtils.getPrintingHeader(58).trim() + "\n");
            printer.printStr("Product Sales Summary" + "\n");
            printer.printStr(startDateStr+" to "+endDateStr.trim()+"\n");

            printer.printStr("Print Time: "+CommonUtils.getCurrentDateTime().trim()+"\n");
            // The unsynced-orders line appears only for a positive count, so zero hides it.
            if(numOfUnsyncedOrders>0)
                printer.printStr("Unsynced Orders: " + numOfUnsyncedOrders+"\n");

            printer.setAlignStyle(1);
            printer.printStr(PrintUtils.getLineData(31).trim() + "\n");

            // The format pads "Item" to 10 left-aligned and right-aligns the rest in 7, 5 and 7.
            // "Avg Price" is 9 characters, so it overflows its 7 columns and pushes the following
            // columns right, giving a 33-character row instead of 32.
            printer.printStr(String.format("%-"+10+"s %"+7+"s %"+5+"s %"+7+"s\n", "Item", "Avg Price","Qty","Total"));

            printer.setAlignStyle(1);
            printer.printStr(PrintUtils.getLineData(31).trim() + "\n");

            // Item rows use widths 10, 5 and 7, matching the heading format above.
            printer.printStr(ReceiptPrinter4.getProductSummaryList(receipt,itemsSold,10,5,7,58));

            printer.printStr(PrintUtils.getLineData(31).trim() + "\n");

            printer.setAlignStyle(4);

            // regularSales passes through CommonUtils.removeLastFromDouble and back through
            // Double.parseDouble, so the printed value is a double's string form such as "12.0".
            // The next line instead computes regular sales from itemsSold.
            printer.printStr("Total Regular Quantity: " + Double.parseDouble(CommonUtils.removeLastFromDouble(regularSales))+"\n");
            printer.printStr("Total Regular Sales: " + StringUtils.displayDouble(CommonUtils.getProductSummaryRegularSales(itemsSold)).trim() + "\n");
            printer.printStr("Total Average Qty: " + totalAvgQty + "\n");
            printer.printStr("Total Transaction Amount: " + totalTransAmount + "\n");
            printer.printStr("Total NC Qty: " + totalNcQty + "\n");
            printer.printStr("Total NC Sales: " + totalNCSales + "\n");
            printer.printStr("Total Gross Profit: " + totalGrossProfit + "\n");

            printWithCallback(printer);
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception", ex.getMessage());
        }
    }

    /**
     * Prints a stock-level list for the given products on the calling thread. The store name comes
     * from the static StockLevelPrinter.selectedStore, so whatever that field holds when this is
     * called is what gets printed.
     */
    public static void printStockLevelThroughF20(Activity activity, b_2 printer, List<Product3> mCartList) {
        try {
            setFont(activity,printer);
            Receipt receipt = ChainReceiptSync.getReceiptInfo();
            printer.setAlignStyle(2);

            printer.printStr(PrintUtils.getPrintingHeader(58).trim() + "\n");

            printer.printStr("Stock Level" + "\n" + StockLevelPrinter.selectedStore +"\n");

            printer.setAlignStyle(1);
            printer.printStr(PrintUtils.getLineData(31).trim() + "\n");

            printer.printStr("Item");
            printer.setAlignStyle(4);

            printer.printStr("Qty\n");
            printer.setAlignStyle(1);
            printer.printStr(PrintUtils.getLineData(31).trim() + "\n");
            printer.printStr(StockLevelPrinter.getList(receipt,mCartList, 22, 8,58));
            printer.printStr(PrintUtils.getLineData(31).trim() + "\n");
            printer.setAlignStyle(4);
            // Total Items counts list entries, not quantities: three products with any stock
            // counts still print 3.
            printer.printStr("Total Items: "+mCartList.size()+"\n");
            printer.printStr("Total Amount: "+StockLevelPrinter.calculateTotalPrice(mCartList)+"\n");

            printWithCallback(printer);
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception", ex.getMessage());
        }
    }

    /**
     * Prints a stock-transaction slip on the calling thread. It has a header and details from the
     * transaction, an Item/Qty table with widths 22 and 10, and a total quantity computed by
     * StockFormatter over the same product list.
     */
    public static void printInventoryThroughF20(Activity activity, b_2 printer, StockTransaction transaction) {
        try {
            setFont(activity,printer);
            printer.setAlignStyle(2);

            printer.printStr(PrintUtils.getPrintingHeader(58).trim() + "\n");

            printer.printStr(CommonUtils.printTransactionHeader(transaction).trim() + "\n");

            printer.setAlignStyle(1);
            printer.printStr(PrintUtils.getLineData(31).trim() + "\n");

            printer.printStr(PrintUtils.getTransactionDetails(transaction).trim() + "\n");

            printer.printStr(PrintUtils.getLineData(31).trim() + "\n");
            printer.printStr("Item");
            printer.setAlignStyle(4);
            printer.printStr("Qty\n");

            printer.setAlignStyle(1);
            printer.printStr(PrintUtils.getLineData(31).trim() + "\n");

            printer.printStr(StockFormatter.getProductList(transaction.getTransactionProducts(), 22,10,58));

            printer.setAlignStyle(1);
            printer.printStr(PrintUtils.getLineData(31).trim() + "\n");

            printer.printStr("Total Stock: "+StockFormatter.calculateQty(transaction.getTransactionProducts()).trim()+"\n");

            printWithCallback(printer);
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception", ex.getMessage());
        }
    }

    /**
     * Prints a proforma invoice once per copy requested in printerSettings, on the calling thread.
     * A null printer skips every copy without error. Each copy re-reads settings, sets the font
     * and calls print separately.
     */
    public static void printProformaThroughF20Printer(Activity activity, PrinterSettings printerSettings, b_2 printer, final ProformaInvoice orderPrint) {
        try {
            for(int i=0;i<printerSettings.getNumberOfPrint();i++) {
                if(printer!=null) {
                    setFont(activity,printer);
                    Chain chain = ChainReceiptSync.getChainInfo();
                    Receipt receipt = ChainReceiptSync.getReceiptInfo();
                    printer.setAlignStyle(2);

                    if (receipt!=null && receipt.getHeader()!=null && !StringUtils.isEmpty(receipt.getHeader())) {
                        printer.printStr(receipt.getHeader().trim() + "\n");
                    }

                    Bitmap bmp = CommonUtils.getImageBitmap(QBApp.getInstance());

                    // Unlike the sale receipt, the top logo is resized to 300 here. The original
                    // bmp stays unchanged for the bottom block.
                    if(receipt.isShowImage() && bmp!=null) {
                        Bitmap backImg = CommonUtils.getResizedBitmap(bmp, 300);

                        if(backImg!=null && !receipt.isShowLogoInBottom()) {
                            printer.printBmp(backImg);
                        }
                    }

                    if(!StringUtils.isEmpty(receipt.getQrcode()) && !receipt.isShowQrcodeInBottom()) {
                        printer.printQRCodeEx(receipt.getQrcode().getBytes(),getQrCodeOptions());
                    }

                    if(!StringUtils.isEmpty(receipt.getBarcode()) && !receipt.isShowBarcodeInBottom()) {
                        printer.printQRCodeEx(receipt.getBarcode().getBytes(),getBarcodeOptions());
                        printer.printStr("\n");
                    }

                    // The heading width comes from this printer's print size setting, whereas the
                    // other layouts pass 58.
                    printer.printStr(PrintUtils.getPrintingHeader(printerSettings.getPrintSize()).trim() + "\n");

                    // type of PI -- new, duplicate

                    if(orderPrint.getNumReceiptPrints()<1) {
                        printer.printStr("New PI" + "\n");
                    } else {
                        printer.printStr("DUPLICATE PI" + "\n");
                    }

                    printer.setAlignStyle(1);

                    // The counter is raised inside the copy loop, so only the first copy of an
                    // unprinted proforma is marked new. Example: getNumberOfPrint() = 2 and count
                    // 0 gives "New PI", then the count becomes 1 and the second copy prints
                    // "DUPLICATE PI". Only the in-memory object is updated here.
                    orderPrint.setNumReceiptPrints(orderPrint.getNumReceiptPrints()+1);

                    printer.printStr(PrintUtils.getLineData(31).trim() + "\n");
                    printer.printStr(ReceiptPrinter6.createHeader(orderPrint).trim() + "\n");

                    // Customer details follow the same rule as the sale receipt: the first
                    // customer must exist and have a non-empty phone.
                    if(orderPrint.getCustomers().size()>0 && orderPrint.getCustomers().get(0).getPhone().length()>0) {
                        printer.printStr(ReceiptPrinter6.getCustomerDetails(orderPrint).trim() + "\n");
                    }

                    printer.printStr(PrintUtils.getLineData(31).trim() + "\n");
                    printer.printStr(ReceiptPrinter4.createItemHeading(receipt,14, 5, 8, 58));

                    printer.setAlignStyle(1);
                    printer.printStr(PrintUtils.getLineData(31).trim() + "\n");

                    // No order is passed (null), and the two last width arguments are 22 and 8
                    // rather than the sale receipt's 20 and 10.
                    printer.printStr(ReceiptPrinter4.getProductListDetailsNew(receipt,chain,null,orderPrint.getProductsList(),14,5,8,22,8,58));

                    printer.printStr(PrintUtils.getLineData(31).trim() + "\n");

                    printer.setAlignStyle(4);

                    printer.printStr(ProductRepository.printBottomTotalAmountProforma(receipt,58,31,orderPrint,22,8));

                    printer.setAlignStyle(1);

                    printer.printStr(PrintUtils.getLineData(31).trim() + "\n");

                    if(bmp!=null) {
                        Bitmap backImg = CommonUtils.getResizedBitmap(bmp, 300);
                        if (backImg != null && receipt.isShowImage()) {
                            if(receipt.isShowLogoInBottom()) {
                                printer.setAlignStyle(2);
                                printer.printBmp(backImg);
                            }
                        }
                    }

                    if(!StringUtils.isEmpty(receipt.getQrcode()) && receipt.isShowQrcodeInBottom()) {
                        printer.setAlignStyle(2);
                        printer.printQRCodeEx(receipt.getQrcode().getBytes(),getQrCodeOptions());
                    }

                    if(!StringUtils.isEmpty(receipt.getBarcode()) && receipt.isShowBarcodeInBottom()) {
                        printer.setAlignStyle(2);
                        printer.printQRCodeEx(receipt.getBarcode().getBytes(),getBarcodeOptions());
                        printer.printStr("\n");
                    }

                    // Footer handling matches the sale receipt, except that the default thank-you
                    // line ends with a single newline.
                    if(!StringUtils.isEmpty(ReceiptPrinter7.getFooter())) {
                        printer.setAlignStyle(2);
                        printer.printStr(ReceiptPrinter7.getFooter().trim()+"\n");
                        printer.setAlignStyle(1);
                        printer.printStr(PrintUtils.getLineData(31).trim() + "\n");
                    } else {
                        printer.setAlignStyle(2);
                        printer.printStr("Thank you for visiting!" + "\n");
                    }


                    printWithCallback(printer);
                }
            }
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception", ex.getMessage());
        }
    }

    /**
     * Prints a credit settlement slip on a background task, without calling setFont first. The
     * slip lists the customer, each payment with type-specific detail lines, and the paid, due and
     * change amounts, each rounded with CommonUtils.ROUNDING_NUMBER.
     */
    public static void printCreditInvoiceThroughF20Printer(Activity activity, b_2 printer, final double amountPaid, final List<OrderPayment> paymentList, final double changeBack, final CreditInvoice creditInvoice, final double totalAmountDue) {
        TaskExecutor.getInstance().executeTask(new Runnable() {
            @Override
            public void run() {
                try {

                    printer.setAlignStyle(2);

                    printer.printStr(PrintUtils.getPrintingHeader(58).trim() + "\n");
                    printer.printStr(CommonUtils.getCurrentDate().trim()+"\n");
                    printer.printStr("Print Time: " + CommonUtils.getCurrentDateTime() + "\n");
                    printer.setAlignStyle(1);
                    // Separators on this slip are built with 52, not the 31 used by the sale
                    // receipt.
                    printer.printStr(PrintUtils.getLineData(52).trim() + "\n");
                    printer.setAlignStyle(2);

                    printer.printStr("Credit Settlement" + "\n\n");

                    printer.setAlignStyle(1);
                    printer.printStr("Customer Name: " + creditInvoice.getName()+ "\n");
                    printer.printStr("Customer Phone: " + creditInvoice.getCustomerPhone()+ "\n");

                    printer.printStr(PrintUtils.getLineData(52).trim() + "\n");

                    // For each payment, the name and amount form one row: label under style 1,
                    // value under style 4, with only the value carrying the newline. The extra
                    // rows depend on the payment type string, compared ignoring case.
                    for(OrderPayment op : paymentList) {

                        printer.setAlignStyle(1);
                        printer.printStr(CommonUtils.getPaymentName(op.getPaymentType()));
                        printer.setAlignStyle(4);
                        printer.printStr(op.getAmount()+ "\n");
                        // Card payments add up to three rows: last four digits, card type and
                        // transaction ID, each only when non-empty.
                        if(op.getPaymentType().equalsIgnoreCase("PAYMENT_CARD")) {
                            if(!StringUtils.isEmpty(op.getLastFourDigits())) {
                                printer.setAlignStyle(1);
                                printer.printStr("Last Four Digit");
                                printer.setAlignStyle(4);
                                printer.printStr(op.getLastFourDigits()+ "\n");
                            }
                            if(!StringUtils.isEmpty(op.getCardType())) {
                                printer.setAlignStyle(1);
                                printer.printStr("Card Type");
                                printer.setAlignStyle(4);
                                printer.printStr(op.getCardType()+ "\n");
                            }
                            if(!StringUtils.isEmpty(op.getTransactionID())) {
                                printer.setAlignStyle(1);
                                printer.printStr("Transaction ID");
                                printer.setAlignStyle(4);
                                printer.printStr(op.getTransactionID()+ "\n");
                            }
                        }

                        // For wallet payments, the wallet name is read from the card type field.
                        // Cheque and voucher payments below reuse the transaction ID field for the
                        // cheque number and voucher code.
                        if(op.getPaymentType().equalsIgnoreCase("PAYMENT_WALLET")) {
                            if(!StringUtils.isEmpty(op.getCardType())) {
                                printer.setAlignStyle(1);
                                printer.printStr("Wallet");
                                printer.setAlignStyle(4);
                                printer.printStr(op.getCardType()+ "\n");
                            }
                        }

                        if(op.getPaymentType().equalsIgnoreCase("PAYMENT_CHEQUE")) {
                            if(!StringUtils.isEmpty(op.getTransactionID())) {
                                printer.setAlignStyle(1);
                                printer.printStr("Cheque No.");
                                printer.setAlignStyle(4);
                                printer.printStr(op.getTransactionID()+ "\n");
                            }
                        }

                        if(op.getPaymentType().equalsIgnoreCase("PAYMENT_VOUCHER")) {
                            if(!StringUtils.isEmpty(op.getTransactionID())) {
                                printer.setAlignStyle(1);
                                printer.printStr("Voucher Code");
                                printer.setAlignStyle(4);
                                printer.printStr(op.getTransactionID()+ "\n");
                            }
                        }
                    }

                    printer.setAlignStyle(1);
                    printer.printStr(PrintUtils.getLineData(52).trim() + "\n");

                    printer.setAlignStyle(1);
                    printer.printStr("Amount Paid: ");
                    printer.setAlignStyle(4);
                    // Each amount is rounded to CommonUtils.ROUNDING_NUMBER places before display,
                    // so for instance 10.456 rounded to 2 places shows as 10.46.
                    printer.printStr(StringUtils.displayDouble(StringUtils.roundDouble(amountPaid, CommonUtils.ROUNDING_NUMBER)) + "\n");

                    printer.setAlignStyle(1);
                    printer.printStr("Total Amount Due: ");
                    printer.setAlignStyle(4);
                    printer.printStr(StringUtils.displayDouble(StringUtils.roundDouble(totalAmountDue, CommonUtils.ROUNDING_NUMBER))+ "\n");

                    printer.setAlignStyle(1);
                    printer.printStr("Change Back(Cash): ");
                    printer.setAlignStyle(4);
                    printer.printStr(StringUtils.displayDouble(StringUtils.roundDouble(changeBack, CommonUtils.ROUNDING_NUMBER))+ "\n");
                    printer.setAlignStyle(1);
                    printer.printStr(PrintUtils.getLineData(52).trim() + "\n");


                    printWithCallback(printer);
                } catch (Exception ex) {
                    ErrorHelper.LogD("Exception", ex.getMessage());
                }
            }
        });

    }

    /**
     * Prints an advance-payment slip for a customer on a background task, without setting the
     * font. Rows are fixed-width strings built with String.format, not style switching.
     */
    public static void printCreditNoteThroughF20(Activity activity, b_2 printer, final double amountPaid, final List<OrderPayment> paymentList, final Customer customer) {
        TaskExecutor.getInstance().executeTask(new Runnable() {
            @Override
            public void run() {
                try {
                    // The phone gets a country prefix only when a country code exists. For
                    // example, code "1" and phone "5550100" print "+1-5550100"; an empty code
                    // prints the phone alone.
                    String prefix = StringUtils.isEmpty(customer.getCountryCode()) ? "" : "+" + customer.getCountryCode() + "-";
                    printer.setAlignStyle(2);

                    printer.printStr(PrintUtils.getPrintingHeader(58) + "\n");
                    printer.printStr(CommonUtils.getCurrentDate().trim()+"\n");
                    printer.printStr("Print Time: " + CommonUtils.getCurrentDateTime() + "\n");
                    printer.setAlignStyle(1);
                    printer.printStr(PrintUtils.getLineData(52).trim() + "\n");

                    printer.setAlignStyle(2);

                    printer.printStr("Advance Payment" + "\n\n");

                    printer.setAlignStyle(1);
                    printer.printStr("Customer Name: " + customer.getFirstName()+ "\n");
                    printer.printStr("Customer Phone: " + prefix + customer.getPhone()+ "\n");

                    printer.printStr(PrintUtils.getLineData(52).trim() + "\n");

                    for(OrderPayment op : paymentList) {

                        // "%-16s %14s" left-pads the label to 16, adds one space and right-aligns
                        // the value in 14, giving 31 characters. For example, "Card Type" and
                        // "VISA" produce "Card Type" plus 7 spaces, one space, then 10 spaces and
                        // "VISA".
                        String msg = String.format("%-"+16+"s %"+14+"s", CommonUtils.getPaymentName(op.getPaymentType()), op.getAmount());
                        printer.printStr(msg + "\n");
                        if (op.getPaymentType().equalsIgnoreCase("PAYMENT_CARD")) {
                            if(!StringUtils.isEmpty(op.getLastFourDigits())) {
                                msg = String.format("%-"+16+"s %"+14+"s", "Last Four Digit",op.getLastFourDigits());
                                printer.printStr(msg + "\n");
                            }

                            if(!StringUtils.isEmpty(op.getCardType())) {
                                msg = String.format("%-"+16+"s %"+14+"s", "Card Type",op.getCardType());
                                printer.printStr(msg + "\n");
                            }

                            if(!StringUtils.isEmpty(op.getTransactionID())) {
                                msg = String.format("%-"+16+"s %"+14+"s", "Transaction ID",op.getTransactionID());
                                printer.printStr(msg + "\n");
                            }
                        }

                        if(op.getPaymentType().equalsIgnoreCase("PAYMENT_WALLET")) {
                            if(!StringUtils.isEmpty(op.getCardType())) {
                                msg = String.format("%-"+16+"s %"+14+"s", "Wallet ", op.getCardType());
                                printer.printStr(msg + "\n");
                            }
                        }

                        if(op.getPaymentType().equalsIgnoreCase("PAYMENT_CHEQUE")) {
                            if(!StringUtils.isEmpty(op.getTransactionID())) {
                                msg = String.format("%-"+16+"s %"+14+"s", "Cheque No. ", op.getTransactionID());
                                printer.printStr(msg + "\n");
                            }
                        }

                        if(op.getPaymentType().equalsIgnoreCase("PAYMENT_VOUCHER")) {
                            if(!StringUtils.isEmpty(op.getTransactionID())) {
                                msg = String.format("%-"+16+"s %"+14+"s", "Voucher Code ", op.getTransactionID());
                                printer.printStr(msg + "\n");
                            }
                        }
                    }

                    printer.printStr(PrintUtils.getLineData(52).trim());

                    // The amount is formatted with the same 16/14 layout after rounding, then
                    // trimmed; leading spaces are removed only if the label were blank.
                    String msg2 = String.format("%-"+16+"s %"+14+"s", "Amount Paid: ", StringUtils.roundDouble(amountPaid, CommonUtils.ROUNDING_NUMBER)).trim();
                    printer.printStr(msg2 + "\n");
                    printer.printStr(PrintUtils.getLineData(52).trim() + "\n");

                    printWithCallback(printer);
                } catch (Exception ex) {
                    ErrorHelper.LogD("Exception", ex.getMessage());
                }
            }
        });
    }

    /**
     * Prints a void KOT for the record's items on a background task. It returns early when the
     * default printer is disabled. When isPrintInvoice is true, the void invoice is chained to
     * start from this job's success callback.
     */
    public static void printVoidKotThroughF20Printer(OrderRecord orderRecord, Order order, b_2 printer,Activity activity, boolean isPrintInvoice) {
        TaskExecutor.getInstance().executeTask(new Runnable() {
            @Override
            public void run() {
                try {
                    if(AppPreferences.getDisableDefaultPrinter(activity)) {
                        return;
                    }

                    setFont(activity,printer);
                    printer.setAlignStyle(2);
                    printer.printStr("VOID KOT \n");

                    if(!StringUtils.isEmpty(order.getTableName())) {
                        printer.setAlignStyle(2);
                        printer.printStr("Table : " + order.getTableName()+"\n");
                    }

                    printer.setAlignStyle(1);
                    printer.printStr(PrintUtils.getLineData(31).trim() + "\n");

                    printer.printStr(ReceiptPrintUtils.voidDetailHeader(orderRecord,order).trim()+ "\n");
                    printer.printStr(PrintUtils.getLineData(31).trim() + "\n");
                    printer.printStr("Item");
                    printer.setAlignStyle(4);
                    printer.printStr("Qty\n");
                    printer.setAlignStyle(1);
                    printer.printStr(PrintUtils.getLineData(31).trim() + "\n");
                    printer.printStr(PrintHelper.getProductListDetails(orderRecord.getOrderItemList(), 22,8,58));
                    printer.setAlignStyle(1);
                    printer.printStr(PrintUtils.getLineData(31).trim() + "\n");

                    // Without an invoice, the plain callback is used. With one,
                    // printVoidWithCallback starts the void invoice only after this KOT reports
                    // success, so a failed KOT also stops its invoice.
                    if(!isPrintInvoice) {
                        printWithCallback(printer);
                    } else {
                        printVoidWithCallback(printer,activity,order,orderRecord);
                    }
                } catch (Exception ex) {
                    ErrorHelper.LogD("Exception", ex.getMessage());
                }
            }
        });
    }

    /**
     * The options bundle passed to printQRCodeEx for barcodes: mode 1, height 100, width 363. Each
     * call builds a new Bundle, so callers cannot share or alter one.
     */
    private static Bundle getBarcodeOptions() {
        Bundle barcodeFmt = new Bundle();
        barcodeFmt.putInt("mode", 1);
        barcodeFmt.putInt("height", 100);
        barcodeFmt.putInt("width", 363);
        return barcodeFmt;
    }

    /**
     * The QR code options are mode 0 and height 250, with no width key, unlike the barcode bundle.
     */
    private static Bundle getQrCodeOptions() {
        Bundle qrCodeFmt = new Bundle();
        qrCodeFmt.putInt("mode", 0);
        qrCodeFmt.putInt("height", 250);
        return qrCodeFmt;
    }

    /**
     * Runs the queued job. On success, it reopens and configures the printer stored in QBApp (not
     * necessarily the one passed in) and stores the result back. On failure, it only logs the
     * numeric error code.
     */
    private static void printWithCallback(final b_2 printer) {
        printer.print(new OnPrinterCallback()
        {
            @Override
            public void onSuccess()
            {
                ErrorHelper.LogD("Success","Success");
                QBApp.getInstance().setF20Printer(checkPrinterOpen(QBApp.getInstance().getF20Printer()));
            }

            @Override
            public void onError(int errCode)
            {
                ErrorHelper.LogD("Error",errCode+"");
            }
        });
    }

    /**
     * Same as printWithCallback, but after a successful job it also starts the void-invoice print
     * for the same order and record. The invoice therefore prints only after the KOT job has
     * finished successfully.
     */
    private static void printVoidWithCallback(final b_2 printer, final Activity activity, final Order order, final OrderRecord orderRecord) {
        printer.print(new OnPrinterCallback()
        {
            @Override
            public void onSuccess()
            {
                ErrorHelper.LogD("Success","Success");
                QBApp.getInstance().setF20Printer(checkPrinterOpen(QBApp.getInstance().getF20Printer()));
                // This re-enters printVoidThroiughF20Printer, which checks the disabled preference
                // and sets the font again before queuing its own task.
                printVoidThroiughF20Printer(activity,printer,order,orderRecord);

            }

            @Override
            public void onError(int errCode)
            {
                ErrorHelper.LogD("Error",errCode+"");
            }
        });
    }

    /**
     * Runs open, startCaching, setGray(3) and getStatus on the given printer, in that order. Each
     * non-zero result is shown as a toast, and the later steps still run. A null printer skips
     * everything and null is returned; otherwise the same instance is returned.
     */
    public static b_2 checkPrinterOpen(b_2 printerService)
    {
        if (printerService != null)
        {
            int err;

            // open Printer
            err = printerService.open();
            // Toast text is the step name plus the code in hex; for example, err = 26 shows "open
            // failed errCode = 0x1a".
            if (err != 0)
                CommonUtils.showToast("open failed" + String.format(" errCode = 0x%x\n", err));

            // start cache mode
            err = printerService.startCaching();
            if (err != 0)
                CommonUtils.showToast("startCaching failed" + String.format(" errCode = 0x%x\n", err));

            err = printerService.setGray(3);
            if (err != 0) {
                CommonUtils.showToast("startCaching failed" + String.format(" errCode = 0x%x\n", err));
            }


            // The status is fetched into a fresh object, but only the call's result code is
            // checked; the filled status is not read afterwards.
            a_2 status = new a_2();
            err = printerService.getStatus(status);
            if (err != 0)
                CommonUtils.showToast("getStatus failed" + String.format(" errCode = 0x%x\n", err));

        }
        return printerService;
    }

    /**
     * Prints an order on every stored printer configured as an F20. It does nothing when the
     * default printer is disabled. The printer type decides whether a KOT, a receipt or both are
     * printed. Every matching setting prints to the same printer instance.
     */
    public static void printByF20Printer(final Activity activity, final b_2 printer, final Order order, final boolean isMakePayment) {

        if (AppPreferences.getDisableDefaultPrinter(QBApp.getInstance())) {
            return;
        }

        try {
            TaskExecutor.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {
                    // Printer settings are loaded inside the background task, so the database read
                    // is not done on the calling thread.
                    List<PrinterSettings> printerListTemp = PrinterDao.getPrinterList();
                    for (PrinterSettings printerSettings : printerListTemp) { // loop through all the printers

                        // The match uses case-sensitive contains() on model and name, so "f20" in
                        // lower case does not match. Two matching settings each produce their own
                        // print.
                        if (printerSettings.getPrinterModel().contains("F20") || printerSettings.getPrinterName().contains("F20")) {

                            // KITCHEN gets only a KOT. BOTH gets a KOT only on payment, followed
                            // by a receipt. Any other type gets only the receipt.
                            if (printerSettings.getPrinterType().equalsIgnoreCase("KITCHEN")) { //check if its kitchen
                                try {
                                    printKotThroughF20Printer(activity, printer, order, printerSettings);
                                    } catch (Exception ex) {
                                        ErrorHelper.LogD("Exception", ex.getMessage());
                                    }
                                } else if (printerSettings.getPrinterType().equalsIgnoreCase("BOTH")) {
                                    if (isMakePayment) {
                                        try {
                                            printKotThroughF20Printer(activity, printer, order, printerSettings);
                                        } catch (Exception ex) {
                                            ErrorHelper.LogD("Exception", ex.getMessage());
                                        }
                                    }

                                    try {
                                        // The KOT and receipt methods each submit their own task.
                                        // The pause delays only the receipt's submission, so its
                                        // task is queued 2000 ms after the KOT's.
                                        Thread.sleep(2000);
                                    } catch (InterruptedException ex) {
                                        ErrorHelper.LogD("Exception", ex.getMessage());
                                    }

                                    try {
                                        // For BOTH printers, the receipt always asks for the
                                        // printer open check, whereas other types pass
                                        // isMakePayment through.
                                        printThroughF20Printer(activity, printer, order, true);
                                    } catch (Exception ex) {
                                        ErrorHelper.LogD("Exception", ex.getMessage());
                                    }
                                } else {
                                    try {
                                        printThroughF20Printer(activity, printer, order, isMakePayment);
                                    } catch (Exception ex) {
                                        ErrorHelper.LogD("Exception", ex.getMessage());
                                    }
                                }
                            }

                        }
                    }
                });
            } catch(Exception ex) {
                ErrorHelper.LogD("Exception", ex.getMessage());
            }
        }

    /**
     * Prints only KOTs for printers of type KITCHEN or BOTH among the F20 settings. There is no
     * disabled-printer check here, because printKotThroughF20Printer makes that check inside its
     * own task.
     */
    public static void printKotOnlyByF20(final Activity activity, final b_2 printer, final Order order) {

        try {
            TaskExecutor.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {
                    List<PrinterSettings> printerListTemp = PrinterDao.getPrinterList();
                    for (PrinterSettings printerSettings : printerListTemp) {
                        if (printerSettings.getPrinterModel().contains("F20") || printerSettings.getPrinterName().contains("F20")) {
                            //check if its kitchen or both
                            if (printerSettings.getPrinterType().equalsIgnoreCase("KITCHEN") || printerSettings.getPrinterType().equalsIgnoreCase("BOTH"))
                                printKotThroughF20Printer(activity, printer, order, printerSettings);
                        }
                    }
                }
            });
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception", ex.getMessage());
        }
    }

    /**
     * Prints a proforma invoice on every F20 setting whose type is not KITCHEN. The
     * disabled-printer preference is checked before any task is submitted.
     */
    public static void printProformaByF20Printer(final Activity activity, final b_2 printer, final ProformaInvoice orderPrint) {

        if (AppPreferences.getDisableDefaultPrinter(QBApp.getInstance())) {
            return;
        }

        try {
            TaskExecutor.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {
                    List<PrinterSettings> printerListTemp = PrinterDao.getPrinterList();
                    for (PrinterSettings printerSettings : printerListTemp) {

                        if (printerSettings.getPrinterModel().contains("F20") || printerSettings.getPrinterName().contains("F20")) {

                            // BOTH and every other non-kitchen type make the same call, passing
                            // that setting so its copy count and print size apply.
                            if (!printerSettings.getPrinterType().equalsIgnoreCase("KITCHEN")) {

                                if (printerSettings.getPrinterType().equalsIgnoreCase("BOTH")) {
                                    printProformaThroughF20Printer(activity, printerSettings, printer, orderPrint);
                                } else {
                                    printProformaThroughF20Printer(activity,printerSettings ,printer, orderPrint);
                                }
                            }
                        }
                    }
                }
            });
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception", ex.getMessage());
        }
    }

    /**
     * Prints a void KOT, without the invoice, once per F20 setting whatever its type. It happens
     * only when the void record has at least one item, so an empty item list prints nothing.
     */
    public static void printVoidKotByF20Printer(final Activity activity, final b_2 printer, final OrderRecord orderRecord, final Order order) {

        if (AppPreferences.getDisableDefaultPrinter(QBApp.getInstance())) {
            return;
        }

        try {
            TaskExecutor.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {
                    List<PrinterSettings> printerListTemp = PrinterDao.getPrinterList();
                    for (PrinterSettings printerSettings : printerListTemp) {

                        if (printerSettings.getPrinterModel().contains("F20") || printerSettings.getPrinterName().contains("F20")) {
                            if (orderRecord.getOrderItemList().size() > 0) {
                                printVoidKotThroughF20Printer(orderRecord, order, printer, activity, false);
                            }
                        }
                    }

                }
            });
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception", ex.getMessage());
        }
    }

    /**
     * Routes a void by printer type. KITCHEN gets a void KOT only. BOTH gets a void KOT followed
     * by the chained void invoice. Other types get the void invoice directly.
     */
    public static void printVoidByF20Printer(final Activity activity, final b_2 printer, final OrderRecord orderRecord, final Order order) {

        if (AppPreferences.getDisableDefaultPrinter(QBApp.getInstance())) {
            return;
        }

        try {
            TaskExecutor.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {
                    List<PrinterSettings> printerListTemp = PrinterDao.getPrinterList();
                    for (PrinterSettings printerSettings : printerListTemp) {

                        if (printerSettings.getPrinterModel().contains("F20") || printerSettings.getPrinterName().contains("F20")) {
                            if (printerSettings.getPrinterType().equalsIgnoreCase("KITCHEN")) {
                                // For KITCHEN and BOTH the record must contain items. For BOTH, an
                                // empty item list therefore prints neither the KOT nor the chained
                                // invoice.
                                if (orderRecord.getOrderItemList().size() > 0) {
                                    printVoidKotThroughF20Printer(orderRecord, order, printer, activity, false);
                                }
                            } else if (printerSettings.getPrinterType().equalsIgnoreCase("BOTH")) {
                                if (orderRecord.getOrderItemList().size() > 0) {
                                    printVoidKotThroughF20Printer(orderRecord, order, printer, activity, true);
                                }
                            } else {
                                // Other printer types print the void invoice whether or not the
                                // record has items.
                                printVoidThroiughF20Printer(activity, printer, order, orderRecord);
                            }
                        }

                    }

                }
            });
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception", ex.getMessage());
        }
    }
}
