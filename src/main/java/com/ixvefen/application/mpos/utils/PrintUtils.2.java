package com.ixvefen.application.mpos.utils;

import android.app.Activity;
import com.ixvefen.application.mpos.PrinterIntegration.imin.IminPrintHelper;
import com.ixvefen.application.mpos.activities.ProductSaleSummary.model.ProductSalesItem;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.PrinterDao;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.PrinterSettings;
import com.ixvefen.application.mpos.verifone.VerifonePrinter;
import com.epson.eposprint.Builder;
import com.galvedex.printerlib.IminPrintUtils;
import com.vfi.smartpos.deviceservice.aidl.IPrinter;
import java.util.LinkedHashMap;
import java.util.List;

import woyou.aidlservice.jiuiv5.ICallback;
import woyou.aidlservice.jiuiv5.IWoyouService;

public class PrintUtils {

    public static void printAdditionalChargesEpson(Builder builder){
        // Any exception ends the loop silently. Lines already added stay in the builder, and the
        // remaining entries are not printed.
        try {
            for (String key : mCartAdditionalChargeAmount.keySet()) {
                // Each line is a 15-character left-aligned label, a space and a 15-character
                // right-aligned amount: 31 characters before the newline. For example, "Service"
                // with 12.5 rounded to "12.50" prints "Service" padded to 15, a space, then 10
                // spaces and "12.50". A label longer than 15 is not cut and pushes the amount
                // right.
                builder.addText(String.format("%-15s %15s\n",key, StringUtils.roundDouble(mCartAdditionalChargeAmount.get(key), CommonUtils.ROUNDING_NUMBER)));
            }
        }catch (Exception e){

        }
    }

    public static void printDiscountEpson(Builder builder){
        try {
            for (String key : mCartDiscountList.keySet()) {
                // Same layout as the charges, but "(-)" is prepended inside the 15-character
                // amount column, so 5.0 rounded to "5.00" prints as "(-)5.00".
                builder.addText(String.format("%-15s %15s\n",key, "(-)" + StringUtils.roundDouble(mCartDiscountList.get(key), CommonUtils.ROUNDING_NUMBER)));
            }
        }catch (Exception e){

        }
    }

    public static void printTaxesEpson(Builder builder){
        try {
            for (String key : mCartAdditionalChargeAmount.keySet()) {
                builder.addText(String.format("%-15s %15s\n",key, StringUtils.roundDouble(mCartAdditionalChargeAmount.get(key), CommonUtils.ROUNDING_NUMBER)));
            }
        }catch (Exception e){

        }
    }

    /**
     * Static, so shared by every caller of this class. LinkedHashMap keeps insertion order, which
     * is the order the lines print in. Keys are the printed labels, so putting the same label
     * twice keeps only the later amount.
     */
    public  static LinkedHashMap<String, Double> mCartAdditionalChargeAmount = new LinkedHashMap<>();

    /**
     * Same ordering and duplicate-label rule as the charge map. Amounts are stored unsigned and
     * the "(-)" is added only when printing.
     */
    public  static LinkedHashMap<String, Double> mCartDiscountList = new LinkedHashMap<>();


    public static void printBySunmiPrinter(final Activity activity, final ICallback callback, final IWoyouService woyouService,
                                           final Order order, final boolean printKotStatus, final List<PrinterSettings> printerList) {
        // When the default printer is disabled, nothing is scheduled at all, for any printer in
        // the list.
        if(AppPreferences.getDisableDefaultPrinter(QBApp.getInstance()))
            return;

        // This catch covers handing the task to TaskExecutor. Exceptions thrown inside run() do
        // not pass through it when the task runs on another thread.
        try {
            TaskExecutor.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {

                    // Every matching entry is handled in list order, so two Sunmi entries print
                    // twice. An empty list prints nothing.
                    for(PrinterSettings printerSettings : printerList){
                        if(printerSettings.getPrinterModel().equalsIgnoreCase("Sunmi")) {

                            // A KITCHEN printer prints only when printKotStatus is true. Otherwise
                            // it falls through every branch below and nothing is sent.
                            if (printerSettings.getPrinterType().equalsIgnoreCase("KITCHEN") && printKotStatus) {
                                PrinterHelper.printBySunmiPrinter(activity, callback, woyouService, order, printerSettings);
                            } else if (printerSettings.getPrinterType().equalsIgnoreCase("BOTH")) {
                                if (printKotStatus) {
                                    PrinterHelper.printBySunmiPrinter(activity, callback, woyouService, order, printerSettings);
                                }
                                // The pause runs even when printKotStatus is false and no kitchen
                                // ticket was sent. So a BOTH printer's receipt always starts at
                                // least 1 s after the loop reaches it.
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    ErrorHelper.LogD("Exception", e.getMessage());
                                }
                                SunmiReceiptPrinter.printThroughSunmi(activity, printerSettings, callback, woyouService, order);
                            } else if (printerSettings.getPrinterType().equalsIgnoreCase("RECEIPT")) {
                                SunmiReceiptPrinter.printThroughSunmi(activity, printerSettings, callback, woyouService, order);
                            } else if (StringUtils.isEmpty(printerSettings.getPrinterType())) {
                                SunmiReceiptPrinter.printThroughSunmi(activity, printerSettings, callback, woyouService, order);
                            }
                        }
                    }

                }
            });
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Same dispatch rules as printBySunmiPrinter, applied to entries whose model is "PAX" and sent
     * through PaxPrinterHelper.
     */
    public static void printOrderByPaxPrinter(final Activity activity,
                                              final Order order, final boolean printKotStatus, final List<PrinterSettings> printerList) {

        if(AppPreferences.getDisableDefaultPrinter(QBApp.getInstance()))
            return;

        try {
            TaskExecutor.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {
                    for(PrinterSettings printerSettings  : printerList){
                        if(printerSettings.getPrinterModel().equalsIgnoreCase("PAX")) {
                            if (printerSettings.getPrinterType().equalsIgnoreCase("KITCHEN") && printKotStatus) {

                                PaxPrinterHelper.printKotPaxPrinter(activity, order, printerSettings);

                            } else if (printerSettings.getPrinterType().equalsIgnoreCase("BOTH")) {
                                if (printKotStatus) {
                                    PaxPrinterHelper.printKotPaxPrinter(activity, order, printerSettings);
                                    // Here the 2 s pause sits inside the printKotStatus check, so
                                    // a BOTH printer with no kitchen ticket gets its receipt
                                    // straight away.
                                    try {
                                        Thread.sleep(2000);
                                    } catch (InterruptedException e) {
                                        ErrorHelper.LogD("Exception", e.getMessage());
                                    }
                                }
                                PaxPrinterHelper.printOrderThroughPaxPrinter(activity, order, printerSettings);
                            } else if (printerSettings.getPrinterType().equalsIgnoreCase("RECEIPT")) {
                                PaxPrinterHelper.printOrderThroughPaxPrinter(activity, order, printerSettings);
                            } else if (StringUtils.isEmpty(printerSettings.getPrinterType())) {
                                PaxPrinterHelper.printOrderThroughPaxPrinter(activity, order, printerSettings);
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Selects entries whose model is "Sunmi" and prints them with the Sunmi helpers, using the
     * same rules as printBySunmiPrinter.
     */
    public static void printByIngenicoPrinter(final Activity activity, final ICallback callback, final IWoyouService woyouService,
                                              final Order order, final boolean printKotStatus) {

        if(AppPreferences.getDisableDefaultPrinter(QBApp.getInstance()))
            return;

        try {
            TaskExecutor.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {
                    // Read inside the task, so the list reflects the stored printers when the task
                    // runs, not when this method was called.
                    List<PrinterSettings> printList = PrinterDao.getPrinterList();
                    for(PrinterSettings printerSettings : printList){
                        if(printerSettings.getPrinterModel().equalsIgnoreCase("Sunmi")) {

                            if (printerSettings.getPrinterType().equalsIgnoreCase("KITCHEN") && printKotStatus) {
                                PrinterHelper.printBySunmiPrinter(activity, callback, woyouService, order, printerSettings);
                            } else if (printerSettings.getPrinterType().equalsIgnoreCase("BOTH")) {
                                if (printKotStatus) {
                                    PrinterHelper.printBySunmiPrinter(activity, callback, woyouService, order, printerSettings);
                                }
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    ErrorHelper.LogD("Exception", e.getMessage());
                                }
                                SunmiReceiptPrinter.printThroughSunmi(activity, printerSettings, callback, woyouService, order);
                            } else if (printerSettings.getPrinterType().equalsIgnoreCase("RECEIPT")) {
                                SunmiReceiptPrinter.printThroughSunmi(activity, printerSettings, callback, woyouService, order);
                            } else if (StringUtils.isEmpty(printerSettings.getPrinterType())) {
                                SunmiReceiptPrinter.printThroughSunmi(activity, printerSettings, callback, woyouService, order);
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Handles "PineTree" entries. Every accepted type, including RECEIPT and empty, goes through
     * KotPrinter.printKot.
     */
    public static void printKotByImarkPrinter(final Activity activity, final Order order, final boolean printKotStatus) {
        if(AppPreferences.getDisableDefaultPrinter(QBApp.getInstance()))
            return;

        try {
            TaskExecutor.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {
                    List<PrinterSettings> printList = PrinterDao.getPrinterList();
                    for(PrinterSettings printerSettings : printList){
                        if(printerSettings.getPrinterModel().equalsIgnoreCase("PineTree")) {
                            if (printerSettings.getPrinterType().equalsIgnoreCase("KITCHEN") && printKotStatus) {
                                KotPrinter.printKot(activity, order, printerSettings);
                            } else if (printerSettings.getPrinterType().equalsIgnoreCase("BOTH")) {
                                if (printKotStatus) {
                                    KotPrinter.printKot(activity, order, printerSettings);
                                }
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    ErrorHelper.LogD("Exception", e.getMessage());
                                }
                                // With printKotStatus true, a BOTH printer gets
                                // KotPrinter.printKot twice, 1 s apart, because every branch in
                                // this method calls the same method. With it false, the printer
                                // gets one call.
                                KotPrinter.printKot(activity, order, printerSettings);
                            } else if (printerSettings.getPrinterType().equalsIgnoreCase("RECEIPT")) {
                                KotPrinter.printKot(activity, order, printerSettings);
                            } else if (StringUtils.isEmpty(printerSettings.getPrinterType())) {
                                KotPrinter.printKot(activity, order, printerSettings);
                            }
                        }
                    }
                }
            });
        }catch (Exception e){
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Both the kitchen and receipt paths share the single iPrinter passed in, whichever matching
     * list entry triggered them.
     */
    public static void printThroughVerifonePrinter(final Activity activity, final IPrinter iPrinter, final Order order, final boolean printKotStatus) {
        if(AppPreferences.getDisableDefaultPrinter(QBApp.getInstance()))
            return;

        try {
            TaskExecutor.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {
                    List<PrinterSettings> printList = PrinterDao.getPrinterList();
                    for(PrinterSettings printerSettings : printList){
                        // contains("X990") is case-sensitive, while "other" matches in any casing.
                        // A model named "other" is also picked up by
                        // printSalesSummaryByIminPrinter.
                        if(printerSettings.getPrinterModel().contains("X990") || printerSettings.getPrinterModel().equalsIgnoreCase("other")) {
                            if (printerSettings.getPrinterType().equalsIgnoreCase("KITCHEN") && printKotStatus) {
                                VerifonePrinter.printKotThroughVerifone(activity, iPrinter, order,printerSettings );
                            } else if (printerSettings.getPrinterType().equalsIgnoreCase("BOTH")) {
                                if (printKotStatus) {
                                    VerifonePrinter.printKotThroughVerifone(activity, iPrinter, order,printerSettings);
                                }
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    ErrorHelper.LogD("Exception", e.getMessage());
                                }
                                VerifonePrinter.printThroughVerifoneDevice(activity, iPrinter, order);
                            } else if (printerSettings.getPrinterType().equalsIgnoreCase("RECEIPT")) {
                                VerifonePrinter.printThroughVerifoneDevice(activity, iPrinter, order);
                            } else if(StringUtils.isEmpty(printerSettings.getPrinterType())){
                                VerifonePrinter.printThroughVerifoneDevice(activity, iPrinter, order);
                            }
                        }
                    }
                }
            });
        }catch (Exception e){
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Handles iMin entries with the usual KITCHEN/BOTH/RECEIPT/empty dispatch, with 2 s pauses
     * instead of 1 s.
     */
    public static void printByIminPrinter(final Activity activity, final IminPrintUtils iminPrintUtils, final Order order, final boolean printKotStatus) {
        if(AppPreferences.getDisableDefaultPrinter(QBApp.getInstance()))
            return;

        try {

            TaskExecutor.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {
                    List<PrinterSettings> printList = PrinterDao.getPrinterList();
                    for(PrinterSettings printerSettings : printList){
                        // Either test selects the printer: the model contains "iMin" with exactly
                        // that casing, or the name equals "iMin" in any casing.
                        if(printerSettings.getPrinterModel().contains("iMin")||
                                (printerSettings.getPrinterName().equalsIgnoreCase("iMin"))) {
                            if (printerSettings.getPrinterType().equalsIgnoreCase("KITCHEN") && printKotStatus) {
                                IminPrintHelper.printKotFromImin(activity, iminPrintUtils, order, printerSettings);
                            } else if (printerSettings.getPrinterType().equalsIgnoreCase("BOTH")) {
                                if (printKotStatus) {
                                    IminPrintHelper.printKotFromImin(activity, iminPrintUtils, order, printerSettings);
                                }
                                try {
                                    Thread.sleep(2000);
                                } catch (InterruptedException e) {
                                    ErrorHelper.LogD("Exception", e.getMessage());
                                }
                                IminPrintHelper.printThroughIminPrinter(activity, iminPrintUtils, order,printerSettings);
                            } else if (printerSettings.getPrinterType().equalsIgnoreCase("RECEIPT")) {
                                IminPrintHelper.printThroughIminPrinter(activity, iminPrintUtils, order,printerSettings);

                                // After each iMin receipt the loop waits 2 s before the next
                                // printer in the list. Three matching RECEIPT printers take at
                                // least 6 s in all.
                                try {
                                    Thread.sleep(2000);
                                } catch (InterruptedException e) {
                                    ErrorHelper.LogD("Exception", e.getMessage());
                                }
                            } else if (StringUtils.isEmpty(printerSettings.getPrinterType())) {
                                // The surrounding run() is the task handed to TaskExecutor, so the
                                // toast is posted to the UI thread rather than shown directly.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        CommonUtils.showDebugToast("Print 11 Yes");
                                    }
                                });
                                IminPrintHelper.printThroughIminPrinter(activity, iminPrintUtils, order, printerSettings);
                                try {
                                    Thread.sleep(2000);
                                } catch (InterruptedException e) {
                                    ErrorHelper.LogD("Exception", e.getMessage());
                                }
                            }
                        }
                    }
                }
            });

        }catch (Exception e){
            ErrorHelper.LogD("Exception", e.getMessage());
        }

    }

    /**
     * Uses the caller's list rather than PrinterDao and handles only "PineTree" entries.
     */
    public static void printByWatchData(final Activity activity, final Order order, final boolean printKotStatus, final List<PrinterSettings> printerList) {
        if(AppPreferences.getDisableDefaultPrinter(QBApp.getInstance()))
            return;

        try {
            TaskExecutor.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {

                    for(PrinterSettings printerSettings : printerList){
                        if(printerSettings.getPrinterModel().equalsIgnoreCase("PineTree")) {
                            if (printerSettings.getPrinterType().equalsIgnoreCase("KITCHEN") && printKotStatus) {
                                PrinterHelper.watchData(activity, order);
                            } else if (printerSettings.getPrinterType().equalsIgnoreCase("BOTH")) {
                                if (printKotStatus) {
                                    PrinterHelper.watchData(activity, order);
                                }
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    ErrorHelper.LogD("Exception", e.getMessage());
                                }
                                SunmiReceiptPrinter.watchData(activity, order);
                            } else {
                                SunmiReceiptPrinter.watchData(activity, order);
                            }
                        }
                    }
                }
            });
        }catch (Exception e){
            ErrorHelper.LogD("Exception", e.getMessage());
        }

    }

    /**
     * Summaries go only to RECEIPT, BOTH or empty-type printers. KITCHEN printers never print a
     * summary.
     */
    public static void printSalesSummaryBySunmiPrinter(final Activity activity, final ICallback callback, final IWoyouService woyouService,
                                                       final List<ProductSalesItem> productSummaryList,
                                                       final String fromDate,
                                                       final String toDate,
                                                       final String avgProductQty, final String avgTranasactionAmount,
                                                       final String totalNcQty, final String totalNcAmount,
                                                       final double totalOrderQty, final String paymentchannel,
                                                       final String totalGrossProfit, final int totalUnsyncedOrders) {
        if(AppPreferences.getDisableDefaultPrinter(QBApp.getInstance()))
            return;

        try {
            TaskExecutor.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {
                    List<PrinterSettings> printList = PrinterDao.getPrinterList();
                    for(PrinterSettings printerSettings : printList){
                        if(printerSettings.getPrinterModel().equalsIgnoreCase("Sunmi")) {

                            // RECEIPT and BOTH share one call; the empty-type branch below makes
                            // the identical call.
                            if(printerSettings.getPrinterType().equalsIgnoreCase("RECEIPT")||
                                    printerSettings.getPrinterType().equalsIgnoreCase("BOTH")) {
                                SunmiReceiptPrinter.printProductSummaryThroughSunmi(activity, printerSettings, callback, woyouService, productSummaryList, fromDate, toDate,
                                        avgProductQty, avgTranasactionAmount, totalNcQty, totalNcAmount,
                                        totalOrderQty, paymentchannel, totalGrossProfit, totalUnsyncedOrders);
                            }
                            else if (StringUtils.isEmpty(printerSettings.getPrinterType())){
                                SunmiReceiptPrinter.printProductSummaryThroughSunmi(activity, printerSettings, callback, woyouService, productSummaryList, fromDate, toDate,
                                        avgProductQty, avgTranasactionAmount, totalNcQty, totalNcAmount,
                                        totalOrderQty, paymentchannel, totalGrossProfit, totalUnsyncedOrders);
                            }
                        }
                    }
                }
            });
        }catch (Exception e){
            ErrorHelper.LogD("Exception", e.getMessage());
        }

    }

    /**
     * Same selection rules as the Sunmi summary, for entries whose model is "PAX".
     */
    public static void printSalesSummaryByPaxPrinter(final Activity activity,
                                                       final List<ProductSalesItem> productSummaryList,
                                                       final String fromDate,
                                                       final String toDate, final String avgProductQty,
                                                       final String avgTranasactionAmount, final String totalNcQty,
                                                       final String totalNcAmount, final String totalOrderQty, final String paymentchannel,
                                                       final String totalGrossProfit, final int totalUnsyncedOrders) {
        if(AppPreferences.getDisableDefaultPrinter(QBApp.getInstance()))
            return;

        try {
            TaskExecutor.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {
                    List<PrinterSettings> printList = PrinterDao.getPrinterList();
                    for(PrinterSettings printerSettings : printList){
                        if(printerSettings.getPrinterModel().equalsIgnoreCase("PAX")) {

                            if(printerSettings.getPrinterType().equalsIgnoreCase("RECEIPT")||
                                    printerSettings.getPrinterType().equalsIgnoreCase("BOTH")) {
                                PaxPrinterHelper.printProductSummaryByPaxPrinter(activity,productSummaryList, fromDate, toDate, avgProductQty, avgTranasactionAmount,
                                        totalOrderQty, totalNcQty, totalNcAmount, totalGrossProfit, totalUnsyncedOrders, printerSettings);
                            }
                            else if (StringUtils.isEmpty(printerSettings.getPrinterType())){
                                PaxPrinterHelper.printProductSummaryByPaxPrinter(activity,productSummaryList, fromDate, toDate, avgProductQty, avgTranasactionAmount,
                                        totalOrderQty, totalNcQty, totalNcAmount, totalGrossProfit, totalUnsyncedOrders, printerSettings);
                            }
                        }
                    }
                }
            });
        }catch (Exception e){
            ErrorHelper.LogD("Exception", e.getMessage());
        }

    }


    /**
     * Same selection rules as the Sunmi summary, for iMin and "other" models.
     */
    public static void printSalesSummaryByIminPrinter(final Activity activity, final IminPrintUtils iminPrintUtils,
                                                      final List<ProductSalesItem> productSummaryList,
                                                      final String fromDate, final String toDate,
                                                      final double totalQty, final String avgProductCount,
                                                      final String avgTranasactionAmount, final String totalNcQty,
                                                      final String totalNcAmount, final String paymentmode,
                                                      final String totalGrossProfit, final int totalUnsyncedOrders) {
        if(AppPreferences.getDisableDefaultPrinter(QBApp.getInstance()))
            return;

        try {
            TaskExecutor.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {
                    List<PrinterSettings> printList = PrinterDao.getPrinterList();
                    for(PrinterSettings printerSettings : printList){
                        // Matches "other" in any casing, or a model containing "iMin" exactly as
                        // cased. The name is not checked here, unlike in printByIminPrinter.
                        if(printerSettings.getPrinterModel().equalsIgnoreCase("other") || printerSettings.getPrinterModel().contains("iMin")) {

                            if(printerSettings.getPrinterType().equalsIgnoreCase("RECEIPT")||
                                    printerSettings.getPrinterType().equalsIgnoreCase("BOTH")) {
                                IminPrintHelper.printProductSummaryThroughImin(activity, printerSettings, iminPrintUtils, productSummaryList, fromDate, toDate, totalQty,
                                        avgProductCount, avgTranasactionAmount, totalNcQty, totalNcAmount, paymentmode, totalGrossProfit, totalUnsyncedOrders);
                            }
                            else if (StringUtils.isEmpty(printerSettings.getPrinterType())) {
                                IminPrintHelper.printProductSummaryThroughImin(activity, printerSettings, iminPrintUtils, productSummaryList, fromDate, toDate, totalQty,
                                        avgProductCount, avgTranasactionAmount, totalNcQty, totalNcAmount, paymentmode, totalGrossProfit, totalUnsyncedOrders);
                            }
                        }
                    }
                }
            });
        }catch (Exception e){
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }
}
