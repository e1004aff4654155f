/*
 * Prints sales, stock, credit, proforma, kitchen and report documents, with one worker thread per
 * call. Each public method builds a ReceiptUtilityWPP from the activity and reads the device model
 * inside that thread. It asks the builder for one printable result and sends it to the printer the
 * model selects. Callers get no result or completion signal back. Two quick calls run on separate
 * threads, so their print jobs have no guaranteed order.
 */
package com.ixvefen.application.mpos.utils;

import android.app.Activity;

import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.activities.ProductSaleSummary.model.ProductSalesItem;
import com.ixvefen.application.mpos.models.CreditInvoice;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.OrderPayment;
import com.ixvefen.application.mpos.models.OrderRecord;
import com.ixvefen.application.mpos.models.Product3;
import com.ixvefen.application.mpos.models.ProformaInvoice;
import com.ixvefen.application.mpos.models.StockTransaction;
import com.evretec.smartposapi.printer.Printer2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Sends each document to one of two printers. When the model string contains "bbpos WiseposPlus"
 * (case-sensitive), it uses the Neo builder and MainActivity.wisepadController. Otherwise it uses the
 * Printer2 builder and the passed MswipePrinterService.
 */
public class MswipeReceiptPrinter {
    /**
     * Only this method and printProformaMswipe call ProductRepository.clearTaxCharges before
     * building. Every other document here is built without that reset.
     */
    public static void printMswipe(final Activity activity, final Order order, MswipePrinterService mPrinterConnectionService) {
        // Building and printing run on a new thread so the caller does not wait for either.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ProductRepository.clearTaxCharges();
                ReceiptUtilityWPP objReceiptUtility = new ReceiptUtilityWPP(activity);
                // The model string is read on every call rather than cached, so each job chooses
                // its printer on its own.
                String deviceInfo = CommonUtils.getManufacturerAndModelName();
                if (deviceInfo.contains("bbpos WiseposPlus")) {
                    // Raw list: the Neo builder's result is added untyped and the whole list goes
                    // to wisepadController.print.
                    ArrayList printBitmaps = new ArrayList<>();
                    printBitmaps.add(objReceiptUtility.PrintReceiptNeo(order));
                    // wisepadController is a static field of MainActivity read only when this
                    // thread runs, so it must already be set for a print on that device.
                    MainActivity.wisepadController.print(printBitmaps);
                } else {
                    ArrayList<Printer2> printBitmaps = new ArrayList<>();
                    // After this add the list always holds exactly one element, so the size check
                    // below passes and get(0) is the result just built.
                    printBitmaps.add(objReceiptUtility.PrintReceipt(order));
                    if (printBitmaps.size() > 0) {
                        // mPrinterConnectionService is captured from the enclosing call and used
                        // only on this branch, where it must be non-null.
                        mPrinterConnectionService.printReceipt(printBitmaps.get(0));
                    }
                }
            }
        }).start();
    }

    /**
     * Both builders receive the same date and the same two maps, unchanged. A LinkedHashMap
     * iterates in insertion order, so the caller decides the order in which entries reach the
     * builder.
     */
    public static void printReportMswipe(final Activity activity, final String date, final LinkedHashMap<String, String> orderInfo, final LinkedHashMap<String, String> paymentInfo, MswipePrinterService mPrinterConnectionService) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ReceiptUtilityWPP objReceiptUtility = new ReceiptUtilityWPP(activity);
                String deviceInfo = CommonUtils.getManufacturerAndModelName();
                if (deviceInfo.contains("bbpos WiseposPlus")) {
                    ArrayList printBitmaps = new ArrayList<>();
                    printBitmaps.add(objReceiptUtility.printReportNeo(date, orderInfo, paymentInfo));
                    MainActivity.wisepadController.print(printBitmaps);
                } else {
                    ArrayList<Printer2> printBitmaps = new ArrayList<>();
                    // printReport gets the same three values as printReportNeo, so the two layouts
                    // draw on identical data.
                    printBitmaps.add(objReceiptUtility.printReport(date, orderInfo, paymentInfo));
                    if (printBitmaps.size() > 0) {
                        mPrinterConnectionService.printReceipt(printBitmaps.get(0));
                    }
                }
            }
        }).start();
    }

    /**
     * activity is not declared final but is captured by the anonymous Runnable. Java allows this
     * only while the parameter is never reassigned, so assigning to it would stop this compiling.
     */
    public static void printStockLevelMswipe(Activity activity, final List<Product3> productSummaryList, MswipePrinterService mPrinterConnectionService) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The worker thread reads productSummaryList after this method returns, so the
                // caller should leave the list unchanged until the print is done.
                ReceiptUtilityWPP objReceiptUtility = new ReceiptUtilityWPP(activity);
                String deviceInfo = CommonUtils.getManufacturerAndModelName();
                if (deviceInfo.contains("bbpos WiseposPlus")) {
                    ArrayList printBitmaps = new ArrayList<>();
                    printBitmaps.add(objReceiptUtility.printStockLevelNeo(productSummaryList));
                    MainActivity.wisepadController.print(printBitmaps);
                } else {
                    ArrayList<Printer2> printBitmaps = new ArrayList<>();
                    printBitmaps.add(objReceiptUtility.printStockLevel(productSummaryList));
                    if (printBitmaps.size() > 0) {
                        mPrinterConnectionService.printReceipt(printBitmaps.get(0));
                    }
                }
            }
        }).start();
    }

    /**
     * The two branches take different inputs. totalGrossProfit is passed only to the Printer2
     * builder, while the list, fromDate, toDate and unSyncedOrderCount go to both.
     */
    public static void printProductSalesSumary(final Activity activity, final List<ProductSalesItem> mProductSummarys,
                                               final String fromDate, final String toDate, MswipePrinterService mPrinterConnectionService,String totalGrossProfit,int unSyncedOrderCount) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ReceiptUtilityWPP objReceiptUtility = new ReceiptUtilityWPP(activity);
                String deviceInfo = CommonUtils.getManufacturerAndModelName();
                if (deviceInfo.contains("bbpos WiseposPlus")) {
                    ArrayList printBitmaps = new ArrayList<>();
                    printBitmaps.add(objReceiptUtility.printProductSalesSummaryNeo(mProductSummarys, fromDate, toDate, unSyncedOrderCount));
                    MainActivity.wisepadController.print(printBitmaps);
                } else {
                    ArrayList<Printer2> printBitmaps = new ArrayList<>();
                    printBitmaps.add(objReceiptUtility.printProductSalesSummary(mProductSummarys, fromDate, toDate,totalGrossProfit,unSyncedOrderCount));
                    if (printBitmaps.size() > 0) {
                        mPrinterConnectionService.printReceipt(printBitmaps.get(0));
                    }
                }
            }
        }).start();
    }

    /**
     * stockTransaction is read later on the worker thread, so changes the caller makes to it after
     * this returns can show up in the printed output.
     */
    public static void printStockOperations(final Activity activity, final StockTransaction stockTransaction, MswipePrinterService mPrinterConnectionService) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ReceiptUtilityWPP objReceiptUtility = new ReceiptUtilityWPP(activity);
                String deviceInfo = CommonUtils.getManufacturerAndModelName();
                if (deviceInfo.contains("bbpos WiseposPlus")) {
                    ArrayList printBitmaps = new ArrayList<>();
                    printBitmaps.add(objReceiptUtility.printStockOperationsNeo(stockTransaction));
                    MainActivity.wisepadController.print(printBitmaps);
                } else {
                    ArrayList<Printer2> printBitmaps = new ArrayList<>();
                    printBitmaps.add(objReceiptUtility.printStockOperations(stockTransaction));
                    if (printBitmaps.size() > 0) {
                        mPrinterConnectionService.printReceipt(printBitmaps.get(0));
                    }
                }
            }
        }).start();
    }

    /**
     * Both builders get the activity again as an explicit argument, plus changeSum, the payment
     * list, the customer and the same literal 58. The two paths differ only in which builder and
     * printer run.
     */
    public static void printMswipeCreditNote(final Activity activity, final double changeSum, final List<OrderPayment> orderPayments, final Customer mcCustomerDetails, MswipePrinterService mPrinterConnectionService) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ReceiptUtilityWPP objReceiptUtility = new ReceiptUtilityWPP(activity);
                String deviceInfo = CommonUtils.getManufacturerAndModelName();
                if (deviceInfo.contains("bbpos WiseposPlus")) {
                    ArrayList printBitmaps = new ArrayList<>();
                    printBitmaps.add(objReceiptUtility.printCreditNoteNeo(activity, changeSum, orderPayments, mcCustomerDetails, 58));
                    MainActivity.wisepadController.print(printBitmaps);
                } else {
                    ArrayList<Printer2> printBitmaps = new ArrayList<>();
                    printBitmaps.add(objReceiptUtility.printCreditNote(activity, changeSum, orderPayments, mcCustomerDetails, 58));
                    if (printBitmaps.size() > 0) {
                        mPrinterConnectionService.printReceipt(printBitmaps.get(0));
                    }
                }
            }
        }).start();
    }

    /**
     * Arguments pass straight through in declaration order: payable, payments, paidAmount,
     * creditInvoice, oldBalance and then the literal 58. A new parameter has to be added to both
     * builder calls.
     */
    public static void printMswipeCreditSale(final Activity activity, final double payable, final List<OrderPayment> orderPayments,
                                             final double paidAmount, final CreditInvoice creditInvoice, final double oldBalance, MswipePrinterService mPrinterConnectionService) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ReceiptUtilityWPP objReceiptUtility = new ReceiptUtilityWPP(activity);
                String deviceInfo = CommonUtils.getManufacturerAndModelName();
                if (deviceInfo.contains("bbpos WiseposPlus")) {
                    ArrayList printBitmaps = new ArrayList<>();
                    printBitmaps.add(objReceiptUtility.printCreditSettlementNeo(activity, payable, orderPayments, paidAmount, creditInvoice, oldBalance, 58));
                    MainActivity.wisepadController.print(printBitmaps);
                } else {
                    ArrayList<Printer2> printBitmaps = new ArrayList<>();
                    printBitmaps.add(objReceiptUtility.printCreditSettlement(activity, payable, orderPayments, paidAmount, creditInvoice, oldBalance, 58));
                    if (printBitmaps.size() > 0) {
                        mPrinterConnectionService.printReceipt(printBitmaps.get(0));
                    }
                }
            }
        }).start();
    }

    /**
     * Like printMswipe, this resets ProductRepository tax and charge totals before either builder
     * runs. The reset happens on the worker thread, so it may not have run yet when this method
     * returns.
     */
    public static void printProformaMswipe(final Activity activity, final ProformaInvoice order, MswipePrinterService mPrinterConnectionService) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ProductRepository.clearTaxCharges();
                ReceiptUtilityWPP objReceiptUtility = new ReceiptUtilityWPP(activity);
                String deviceInfo = CommonUtils.getManufacturerAndModelName();
                if (deviceInfo.contains("bbpos WiseposPlus")) {
                    ArrayList printBitmaps = new ArrayList<>();
                    printBitmaps.add(objReceiptUtility.PrintProformaInvoiceNeo(order));
                    MainActivity.wisepadController.print(printBitmaps);
                } else {
                    ArrayList<Printer2> printBitmaps = new ArrayList<>();
                    printBitmaps.add(objReceiptUtility.PrintProformaInvoice(order));
                    if (printBitmaps.size() > 0) {
                        mPrinterConnectionService.printReceipt(printBitmaps.get(0));
                    }
                }
            }
        }).start();
    }

    /**
     * Both builders take order first and refundOrder second. PaySwiffPrinter.printVoidByPayswiff
     * takes an OrderRecord first and an Order second, so match arguments by type when moving calls
     * between the two classes.
     */
    public static void printMswipeVoid(final Activity activity, final Order order, final OrderRecord refundOrder, MswipePrinterService mPrinterConnectionService) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ReceiptUtilityWPP objReceiptUtility = new ReceiptUtilityWPP(activity);
                String deviceInfo = CommonUtils.getManufacturerAndModelName();
                if (deviceInfo.contains("bbpos WiseposPlus")) {
                    ArrayList printBitmaps = new ArrayList<>();
                    printBitmaps.add(objReceiptUtility.PrintVoidNeo(order, refundOrder));
                    MainActivity.wisepadController.print(printBitmaps);
                } else {
                    ArrayList<Printer2> printBitmaps = new ArrayList<>();
                    printBitmaps.add(objReceiptUtility.PrintVoid(order, refundOrder));
                    if (printBitmaps.size() > 0) {
                        mPrinterConnectionService.printReceipt(printBitmaps.get(0));
                    }
                }
            }
        }).start();
    }

    /**
     * Takes the same Order type as printMswipe, but builds through PrintKot or PrintKotNeo and
     * does not reset ProductRepository totals first.
     */
    public static void printMswipeKitchen(final Activity activity, final Order order, MswipePrinterService mPrinterConnectionService) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ReceiptUtilityWPP objReceiptUtility = new ReceiptUtilityWPP(activity);
                String deviceInfo = CommonUtils.getManufacturerAndModelName();
                if (deviceInfo.contains("bbpos WiseposPlus")) {
                    ArrayList printBitmaps = new ArrayList<>();
                    printBitmaps.add(objReceiptUtility.PrintKotNeo(order));
                    MainActivity.wisepadController.print(printBitmaps);
                } else {
                    ArrayList<Printer2> printBitmaps = new ArrayList<>();
                    printBitmaps.add(objReceiptUtility.PrintKot(order));
                    if (printBitmaps.size() > 0) {
                        mPrinterConnectionService.printReceipt(printBitmaps.get(0));
                    }
                }
            }
        }).start();
    }

    /**
     * Same flow as printMswipeKitchen but for a ProformaInvoice, built through PrintProformaKot or
     * PrintProformaKotNeo, with no ProductRepository reset before building.
     */
    public static void printMswipeProformaKitchen(final Activity activity, final ProformaInvoice order, MswipePrinterService mPrinterConnectionService) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ReceiptUtilityWPP objReceiptUtility = new ReceiptUtilityWPP(activity);
                String deviceInfo = CommonUtils.getManufacturerAndModelName();
                if (deviceInfo.contains("bbpos WiseposPlus")) {
                    ArrayList printBitmaps = new ArrayList<>();
                    printBitmaps.add(objReceiptUtility.PrintProformaKotNeo(order));
                    MainActivity.wisepadController.print(printBitmaps);
                } else {
                    ArrayList<Printer2> printBitmaps = new ArrayList<>();
                    printBitmaps.add(objReceiptUtility.PrintProformaKot(order));
                    if (printBitmaps.size() > 0) {
                        mPrinterConnectionService.printReceipt(printBitmaps.get(0));
                    }
                }
            }
        }).start();
    }
}
