package com.ixvefen.application.mpos.utils;

import android.app.Activity;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.RemoteException;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.OrderRepository;
import com.ixvefen.application.mpos.database.PrinterDao;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Chain;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.PrinterSettings;
import com.ixvefen.application.mpos.models.ProformaInvoice;
import com.ixvefen.application.mpos.models.Receipt;

import j$.util.Collection$_EL;

import java.io.DataOutputStream;
import java.io.PrintWriter;
import java.util.List;

import woyou.aidlservice.jiuiv5.ICallback;
import woyou.aidlservice.jiuiv5.IWoyouService;

public class ProductRepository {

    /**
     * Prints one proforma invoice on every connected socket and skips null entries. An exception
     * on one socket is reported, and the loop moves on to the next socket.
     */
    public static void printProformaInvoiceThroughBluetooth(Context context, List<BluetoothSocket> bluetoothSockets, ProformaInvoice proformaInvoice){
        for (BluetoothSocket bluetoothSocket : bluetoothSockets) {
            if (bluetoothSocket != null) {
                try {
                    PrinterSettings printerSettings = PrinterDao.getPrintSize(bluetoothSocket.getRemoteDevice().getAddress());
                    DataOutputStream dataOutputStream = new DataOutputStream(bluetoothSocket.getOutputStream());
                    PrintWriter printWriter = new PrintWriter(dataOutputStream);
                    // Prints getNumberOfPrint copies. A count of zero or less prints nothing.
                    for (int i = 0; i < printerSettings.getNumberOfPrint(); i++) {
                        // Only printers saved with the "Bluetooth Printer" connection type get a
                        // proforma. The text match ignores case.
                        if (printerSettings.getConnectionType().equalsIgnoreCase("Bluetooth Printer")) {
                            if (printerSettings.getPrinterModel().equalsIgnoreCase("OTHER") && printerSettings.getPrinterType().equalsIgnoreCase("BOTH")) {
                                printProformaThroughStream(dataOutputStream, printWriter, printerSettings.getPrintSize(), proformaInvoice);
                                // Flushes after each copy so every copy is sent before the next
                                // one is written.
                                printWriter.flush();
                                dataOutputStream.flush();
                            } else if (!printerSettings.getPrinterType().equalsIgnoreCase("KITCHEN")) {
                                printProformaThroughStream(dataOutputStream, printWriter, printerSettings.getPrintSize(), proformaInvoice);
                                printWriter.flush();
                                dataOutputStream.flush();
                            }
                        }
                    }
                } catch (Exception e) {
                    // An empty message still produces a toast because of the string concatenation.
                    CommonUtils.showToast("" + e.getMessage());
                    ErrorHelper.LogD("Exception", e.getMessage());
                }
            }
        }
    }

    /**
     * Prints a full sales receipt on the built-in printer. Sections appear in a fixed order: logo,
     * codes, headings, items, totals, payments, bottom codes, footer. Afterwards the drawer opens
     * if the order was paid in cash, the paper is cut, and the print count is saved.
     */
    public static void printThroughSunmi(Activity context, PrinterSettings printerSettings, ICallback sunmiCallback, IWoyouService woyouService, Order order) {
        try {
            if (woyouService != null) {
                int paper_width_sunmi;
                String printModel = CommonUtils.getManufacturerAndModelName();
                // The quantity column gets two characters of padding, and the item name takes the
                // rest of 21. For example, if getQuantityLength returns 5, QTY_LENGTH is 7 and the
                // name field is 14.
                int QTY_LENGTH = getQuantityLength(order.getProductsList(), 5) + 2;
                int NAME_FIELD_SUNMI = 21 - (QTY_LENGTH);
                int FONT = 28;
                int FONT_SIZE = 22;
                int RECEIPT_HEADER_SIZE = 28;
                int MIN_WIDTH = 8;
                int fieldWidthA = 8;
                int fieldWidthB = 22;
                // These device names get the 80 mm layout: 47 characters per line, larger fonts
                // and wider value columns.
                if (printModel.contains("T1-G") || printModel.contains("T2") || printModel.contains("T1mini-G") || printModel.contains("D2s")) {
                    paper_width_sunmi = 47;
                    FONT = 32;
                    FONT_SIZE = 26;
                    QTY_LENGTH = getQuantityLength(order.getProductsList(), 5) + 2;
                    NAME_FIELD_SUNMI = 21 - (QTY_LENGTH);
                    fieldWidthB = 32;
                    MIN_WIDTH = 14;
                    fieldWidthA = 9;
                } else paper_width_sunmi = 31;
                // This check uses the model reported by the print service, not the device name. A
                // T1mini-58 is set back to the 58 mm layout even if the device name matched the 80
                // mm list above, and its name field starts from 19 instead of 21.
                if (woyouService.getPrinterModal().contains("T1mini-58")) {
                    paper_width_sunmi = 31;
                    FONT_SIZE = 22;
                    RECEIPT_HEADER_SIZE = 28;
                    QTY_LENGTH = getQuantityLength(order.getProductsList(), 5) + 2;
                    NAME_FIELD_SUNMI = 19 - (QTY_LENGTH);
                    fieldWidthB = 22;
                    MIN_WIDTH = 8;
                    fieldWidthA = 8;

                } else {
                    // Outside the T1mini-58 case the header size follows FONT: 28 on 58 mm devices
                    // and 32 on 80 mm devices.
                    RECEIPT_HEADER_SIZE = FONT;
                }
                // The same list as order.getProductsList(). It feeds the product rows and the
                // bundle-wise totals below.
                List<OrderItem> items = order.getProductsList();
                Chain chain = ChainReceiptSync.getChainInfo();
                Receipt receipt = ChainReceiptSync.getReceiptInfo();
                //print order details
                woyouService.setAlignment(1, sunmiCallback); //Center alignment

                if (receipt != null && receipt.getHeader() != null && !StringUtils.isEmpty(receipt.getHeader())) {
                    woyouService.printTextWithFont(receipt.getHeader() + "\n", "", FONT_SIZE, sunmiCallback);
                    woyouService.lineWrap(1, sunmiCallback);
                }
                Bitmap bitmap = CommonUtils.getImageBitmap(context);
                if (bitmap != null) {
                    Bitmap resizedBitmap;
                    if (printModel.contains("T1-G") || printModel.contains("T2") || printModel.contains("T1mini-G") || printModel.contains("D2s"))
                        resizedBitmap = CommonUtils.getResizedBitmap(bitmap, 340);
                    else
                        resizedBitmap = CommonUtils.getResizedBitmap(bitmap, 240);
                    // The logo goes either here at the top or at the bottom, never both.
                    // isShowLogoInBottom decides which.
                    if (resizedBitmap != null && receipt.isShowImage() && !receipt.isShowLogoInBottom()) {
                        woyouService.printBitmap(resizedBitmap, sunmiCallback);
                        woyouService.lineWrap(1, sunmiCallback);
                        woyouService.printOriginalText("\n\n", sunmiCallback);
                    }
                }
                // The QR code and barcode each print at the top unless their "in bottom" flag is
                // set. If the flag is set, they print after the payment section instead.
                if (!StringUtils.isEmpty(receipt.getQrcode()) && !receipt.isShowQrcodeInBottom()) {
                    woyouService.printQRCode(receipt.getQrcode(), 4, 1, sunmiCallback);
                    woyouService.lineWrap(1, sunmiCallback);
                }
                if (!StringUtils.isEmpty(receipt.getBarcode()) && !receipt.isShowBarcodeInBottom()) {
                    woyouService.printBarCode(receipt.getBarcode(), 8, 120, 2, 2, sunmiCallback);
                    woyouService.lineWrap(3, sunmiCallback);
                }
                // Maps the character width to paper width in millimetres: 31 characters means 58
                // mm, and anything else means 80 mm.
                int width = paper_width_sunmi == 31 ? 58 : 80;

                woyouService.printOriginalText(PrintUtils.getPrintingHeader(width), sunmiCallback);
                woyouService.setAlignment(1, sunmiCallback); //Center alignment
                woyouService.lineWrap(1, sunmiCallback);
                String receiptHeader = "";
                receiptHeader += PrintUtils.getReceiptHeading(order, receipt);

                woyouService.printTextWithFont(receiptHeader, "", RECEIPT_HEADER_SIZE, sunmiCallback);
                // The count is raised before printInvoiceDetail builds its text, so that call sees
                // a count that includes this print. The new value is only saved at the end, after
                // the paper is cut, so a print that fails partway leaves the stored count
                // unchanged.
                order.setNumReceiptPrints(order.getNumReceiptPrints() + 1);
                String serialNumbers = PrintUtils.printInvoiceDetail(order, receipt, chain);
                woyouService.printTextWithFont(serialNumbers, "", RECEIPT_HEADER_SIZE, sunmiCallback);

                woyouService.setAlignment(0, sunmiCallback); //Left alignment
                woyouService.printText(PrintUtils.getLineData(paper_width_sunmi), sunmiCallback);
                String orderHeader = PrintUtils.createHeader(receipt, order, paper_width_sunmi);
                woyouService.printTextWithFont(orderHeader, "", FONT_SIZE, sunmiCallback);

                // The customer block only prints when the first customer has a phone number.
                if (order.getCustomerList().size() > 0 && order.getCustomerList().get(0).getPhone().length() > 0) {
                    woyouService.printText(PrintUtils.getLineData(paper_width_sunmi), sunmiCallback);
                    String customerOrder = PrintUtils.getCustomerDetails(order);
                    woyouService.printTextWithFont(customerOrder.trim() + "\n", "", FONT_SIZE, sunmiCallback);
                }

                // The separator prints when the order has an invoice number. Without one, it
                // prints only outside fine dine.
                if (!StringUtils.isEmpty(order.getInvoiceNumber())) {
                    woyouService.printText(PrintUtils.getLineData(paper_width_sunmi), sunmiCallback);
                } else if (!CommonUtils.isIndustryFineDine()) {
                    woyouService.printText(PrintUtils.getLineData(paper_width_sunmi), sunmiCallback);
                }

                width = paper_width_sunmi == 31 ? 58 : 80;
                // The heading uses a narrower name column than the item rows, which always use
                // NAME_FIELD_SUNMI - 1. With a name field of 14, the heading gets 11 on 58 mm
                // paper and 13 on 80 mm paper.
                woyouService.printText(createItemHeading(receipt, width == 58 ? NAME_FIELD_SUNMI - 3 : NAME_FIELD_SUNMI - 1, QTY_LENGTH, fieldWidthA, width), sunmiCallback);
                clearTaxCharges();

                woyouService.printText(PrintUtils.getLineData(paper_width_sunmi), sunmiCallback);
                woyouService.printTextWithFont(getProductListDetailsNew(receipt, chain, order, items, NAME_FIELD_SUNMI - 1, QTY_LENGTH, fieldWidthA, fieldWidthB, MIN_WIDTH, width), "", FONT_SIZE, sunmiCallback);
                woyouService.printText(PrintUtils.getLineData(paper_width_sunmi), sunmiCallback);
                woyouService.setAlignment(2, sunmiCallback); // Right alignment


                // Open bills count every product line and show the net bill. Other orders count
                // bundle-wise items and show their total quantity and sales amount.
                if (order.isOpenBill()) {
                    createTaxMapForOpenBill(order.getOpenBill());

                    woyouService.printTextWithFont(order.getProductsList().size() + " Items" + (receipt.isShowSubTotal() ? ": " + StringUtils.displayDouble(StringUtils.roundDouble(order.getNetBill(), CommonUtils.ROUNDING_NUMBER)) : "") + "\n", "", RECEIPT_HEADER_SIZE, sunmiCallback);
                } else {
                    List<OrderItem> totalItems = createBundleWiseData(items);
                    Double[] totalSaleQty = getItemSales(items);// [0] sales amount, [1] quantity
                    woyouService.printTextWithFont(totalItems.size() + " Items" + "(" + CommonUtils.removeLastFromDouble(totalSaleQty[1]) + " Qty)" + (receipt.isShowSubTotal() ? ": " + StringUtils.displayDouble(StringUtils.roundDouble(totalSaleQty[0], CommonUtils.ROUNDING_NUMBER)) : "") + "\n", "", RECEIPT_HEADER_SIZE, sunmiCallback);

                }

                // Non-open bills print item discounts here. Open bills print the taxes built by
                // createTaxMapForOpenBill instead.
                if (!order.isOpenBill()) {
                    printDiscountWithSunmi(sunmiCallback, woyouService, order.getProductsList());
                } else {
                    printTaxesWithSunmiOpenBill(sunmiCallback, woyouService);
                }

                woyouService.printTextWithFont("", "", FONT_SIZE, sunmiCallback);

                // For VAT-registered Imark setups, taxable and non-taxable amounts print when tax
                // is positive. When tax is exactly zero, a single "VAT:" line prints instead.
                if (StringUtils.isImark() && order.getTaxes() > 0.0 && AppPreferences.getIRDRegistrationType().equalsIgnoreCase("VAT")) {
                    Double[] vatAndNonVatebleAmount = getVatAndNonVatebleAmount(order.getProductsList());
                    woyouService.printTextWithFont("Taxable Amount: " + StringUtils.roundDouble(vatAndNonVatebleAmount[0], CommonUtils.ROUNDING_NUMBER) + "\n", "", FONT_SIZE, sunmiCallback);
                    woyouService.printTextWithFont("Non Taxable Amount: " + StringUtils.roundDouble(vatAndNonVatebleAmount[1], CommonUtils.ROUNDING_NUMBER) + "\n", "", FONT_SIZE, sunmiCallback);
                }

                if (StringUtils.isImark() && order.getTaxes() == 0.0 && AppPreferences.getIRDRegistrationType().equalsIgnoreCase("VAT")) {
                    woyouService.printTextWithFont("VAT: " + StringUtils.displayDouble(order.getTaxes()) + "\n", "", FONT_SIZE, sunmiCallback);
                }

                if (AppPreferences.getRoundFinalAmount(QBApp.getInstance())) {
                    woyouService.printTextWithFont("Rounding: " + StringUtils.displayDouble(order.getRounding()) + "\n", "", FONT_SIZE, sunmiCallback);
                }

                woyouService.printTextWithFont(context.getString(R.string.total_amount) + ": " + StringUtils.displayDouble(order.getGrossBill()) + "\n", "", RECEIPT_HEADER_SIZE, sunmiCallback);

                // Only the first payment's type decides whether the card balance line prints.
                if (order.getPaymentList() != null && order.getPaymentList().size() > 0 && order.getPaymentList().get(0).getPaymentType().equalsIgnoreCase("PAYMENT_MYSQUARE")) {
                    woyouService.printTextWithFont("Card Balance: " + StringUtils.displayDouble(order.getCardBalance()) + "\n", "", RECEIPT_HEADER_SIZE, sunmiCallback);
                }
                double savedAmount = getSavedAmount(order.getProductsList());

                if (savedAmount > 0 && receipt.isShowTotalMRPSaving()) {
                    woyouService.printOriginalText("Total MRP: " + StringUtils.displayDouble(StringUtils.roundDouble(CommonUtils.getTotalMRP(order.getProductsList()), CommonUtils.ROUNDING_NUMBER)) + "\n", sunmiCallback);
                    woyouService.printOriginalText("You Saved: " + StringUtils.displayDouble(StringUtils.roundDouble(savedAmount, CommonUtils.ROUNDING_NUMBER)) + "\n", sunmiCallback);
                }

                // Tender and change lines print only for delivered orders with a positive amount.
                if (order.getStatus() != null && order.getStatus().equalsIgnoreCase("ORST_DELIVERED") && order.getCashTendered() != null && order.getCashTendered() > 0 && receipt.isShowTenderAmount()) {
                    woyouService.printOriginalText("Tender Amount: " + StringUtils.displayDouble(StringUtils.roundDouble(order.getCashTendered(), CommonUtils.ROUNDING_NUMBER)) + "\n", sunmiCallback);
                }

                if (receipt.isShowChangeAmount()) {
                    if (order.getStatus() != null && order.getStatus().equalsIgnoreCase("ORST_DELIVERED") && order.getChangeAmount() != null && order.getChangeAmount() > 0) {
                        woyouService.printOriginalText("Change Back(Cash): " + StringUtils.displayDouble(StringUtils.roundDouble(order.getChangeAmount(), CommonUtils.ROUNDING_NUMBER)) + "\n", sunmiCallback);
                    }
                }
                // The credit balance prints as the raw double, without rounding or display
                // formatting.
                if (order.getCustomerList() != null && order.getCustomerList().size() > 0 && order.getCustomerList().get(0).getBalance() > 0) {
                    woyouService.printOriginalText("Credit Balance: " + order.getCustomerList().get(0).getBalance() + "\n", sunmiCallback);
                }

                woyouService.printText(PrintUtils.getLineData(paper_width_sunmi), sunmiCallback);
                woyouService.setAlignment(0, sunmiCallback);
                boolean isSchemeApplied = CommonUtils.isLoyaltyDiscountAdded(order.getProductsList());//Check order have scheme jobs, if yes print scheme details in receipt
                // The scheme summary prints only when some product carries a loyalty discount.
                if (isSchemeApplied) {//Scheme details
                    woyouService.printText(printLoyaltySummaryDetails(order.getProductsList(), paper_width_sunmi, fieldWidthB, MIN_WIDTH, width), sunmiCallback);
                }
                //summary details
                woyouService.printText(printTaxSummaryDetail(receipt, createBundleWiseData(items), paper_width_sunmi, fieldWidthB, MIN_WIDTH, width), sunmiCallback);

                // Payment lines and their closing separator print only when the order has at least
                // one payment.
                if (order.getPaymentList() != null && order.getPaymentList().size() > 0) {
                    woyouService.setAlignment(0, sunmiCallback);
                    woyouService.printOriginalText(getPaymentText(order.getPaymentList(), fieldWidthB, MIN_WIDTH, paper_width_sunmi), sunmiCallback);
                    woyouService.printText(PrintUtils.getLineData(paper_width_sunmi), sunmiCallback);

                }

                woyouService.setAlignment(1, sunmiCallback);
                if (receipt.isShowImage() && bitmap != null) {
                    Bitmap resizedBitmap = CommonUtils.getResizedBitmap(bitmap, 300);
                    if (resizedBitmap != null && receipt.isShowLogoInBottom()) {
                        woyouService.printBitmap(resizedBitmap, sunmiCallback);
                        woyouService.lineWrap(1, sunmiCallback);
                        woyouService.printOriginalText("\n\n", sunmiCallback);
                    }
                }
                // The ZATCA QR has no position flag and always prints at the bottom, ahead of the
                // receipt's own QR code.
                String ZATCAInvoiceQR = CommonUtils.getZatcaQR(receipt, chain, order);
                if (!StringUtils.isEmpty(ZATCAInvoiceQR)) {
                    woyouService.printQRCode(ZATCAInvoiceQR, 4, 1, sunmiCallback);
                    woyouService.lineWrap(1, sunmiCallback);
                }
                if (!StringUtils.isEmpty(receipt.getQrcode()) && receipt.isShowQrcodeInBottom()) {
                    woyouService.printQRCode(receipt.getQrcode(), 4, 1, sunmiCallback);
                    woyouService.lineWrap(1, sunmiCallback);
                }

                if (!StringUtils.isEmpty(receipt.getBarcode()) && receipt.isShowBarcodeInBottom()) {
                    woyouService.printBarCode(receipt.getBarcode(), 8, 120, 2, 2, sunmiCallback);
                    woyouService.lineWrap(2, sunmiCallback);
                }

                if (receipt.isPrintIRNQRCode() && !StringUtils.isEmpty(order.getIRN())) {
                    woyouService.printQRCode(order.getIRN(), 4, 1, sunmiCallback);
                    woyouService.lineWrap(1, sunmiCallback);
                    woyouService.printText(PrintUtils.getLineData(paper_width_sunmi), sunmiCallback);
                }

                if (receipt.isPrintOrderIDBarcode()) {
                    woyouService.printBarCode(order.getOrderID(), 8, 120, 2, 2, sunmiCallback);
                    woyouService.printText(order.getOrderID(), sunmiCallback);
                    woyouService.lineWrap(2, sunmiCallback);
                }

                if (AppPreferences.isEnableMySquare() && !StringUtils.isEmpty(chain.getBrandFSSAINo())) {
                    woyouService.printBitmap(CommonUtils.getResizedBitmap(BitmapFactory.decodeResource(QBApp.getInstance().getResources(), R.drawable.fssaino), 150), sunmiCallback);
                    woyouService.lineWrap(1, sunmiCallback);
                    woyouService.printTextWithFont("License No.:" + chain.getBrandFSSAINo() + "\n\n", "", RECEIPT_HEADER_SIZE, sunmiCallback);
                }
                if (!StringUtils.isEmpty(PrintUtils.getFooter())) {
                    woyouService.printTextWithFont(PrintUtils.getFooter().trim() + "\n", "", FONT_SIZE, sunmiCallback);
                    woyouService.printText(PrintUtils.getLineData(paper_width_sunmi), sunmiCallback);
                } else {
                    woyouService.printTextWithFont("Thank you for visiting! ", "", FONT_SIZE, sunmiCallback);
                }
                // T1mini-58 gets five line feeds before the cut. All other models get two.
                if (woyouService.getPrinterModal().contains("T1mini-58")) {
                    woyouService.lineWrap(5, sunmiCallback);
                } else {
                    woyouService.lineWrap(2, sunmiCallback);
                }
                // The drawer opens when any payment is cash, except in fine dine.
                if (Collection$_EL.stream(order.getPaymentList()).anyMatch(orderPayment -> orderPayment.getPaymentType().equalsIgnoreCase("PAYMENT_CASH"))) {
                    if (!CommonUtils.isIndustryFineDine(ChainReceiptSync.getChainInfo())) {
                        woyouService.openDrawer(sunmiCallback);
                    }
                }
                woyouService.cutPaper(sunmiCallback);

                // Only reached when every printer call above has succeeded. Any exception skips
                // this save.
                OrderRepository.updateNumReceiptPrints(order.getOrderID(), order.getNumReceiptPrints());

            } else {
                // With no print service, only a toast on the UI thread appears. Nothing prints and
                // the print count is not saved.
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CommonUtils.showToast(QBApp.getInstance(), QBApp.getInstance().getString(R.string.no_printer_msg));
                    }
                });
            }
        } catch (RemoteException e) {
            // printer service errors are only logged
            ErrorHelper.LogD("Exception", e.getMessage());
        } catch (Exception e) {
            // The toast is posted to the UI thread, so the error is shown from whichever thread
            // this method runs on.
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CommonUtils.showToast("" + e.getMessage());
                }
            });
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

}
