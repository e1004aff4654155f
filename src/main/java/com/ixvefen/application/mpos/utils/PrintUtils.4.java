package com.ixvefen.application.mpos.utils;

import android.app.Activity;
import android.os.RemoteException;
import com.ixvefen.application.mpos.PrinterIntegration.hp.ReceiptPrinter;
import com.ixvefen.application.mpos.PrinterIntegration.imin.IminPrintHelper;
import com.ixvefen.application.mpos.PrinterIntegration.ingenicoPrinterModule.IngenicoReceiptPrinter;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.PrinterDao;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Chain;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.PrinterSettings;
import com.ixvefen.application.mpos.models.ProformaInvoice;
import com.ixvefen.application.mpos.models.Receipt;
import com.ixvefen.application.mpos.models.Store;
import com.galvedex.printerlib.IminPrintUtils;
import com.brirara.apiservice.aidl.printer.UPrinter;
import java.util.List;

import jpos.POSPrinter;
import woyou.aidlservice.jiuiv5.ICallback;
import woyou.aidlservice.jiuiv5.IWoyouService;

public class PrintUtils {

    public static String getReceiptHeading(Order order, Receipt receipt) {
        String str;

        // The receipt is dereferenced here, so callers must pass a non-null receipt. An empty
        // heading falls back to "Invoice" before any branch below reads it.
        String receiptHeading = receipt.getReceiptHeading();
        if (StringUtils.isEmpty(receiptHeading))
            receiptHeading = "Invoice";

        // The order is marked as bill-printed on every call, including when the result is "TEMP
        // BILL", so calling this only to preview a heading still changes the order.
        order.setBillPrinted(true);

        if (!StringUtils.isEmpty(order.getInvoiceNumber())) {
            if (receipt != null && !StringUtils.isEmpty(receiptHeading)) {
                if (order.getNumReceiptPrints() < 1) {
                    // A first print (count below 1) uses the plain heading. Later prints carry the
                    // count. With heading "Invoice" and 2 prints, Imark gives "Invoice|Copy(2) of
                    // Original" and other builds give "Duplicate(2)Invoice", with no space before
                    // the heading.
                    str = receiptHeading;
                } else {
                    if (StringUtils.isImark())
                        str = receiptHeading + "|Copy(" + order.getNumReceiptPrints() + ") of Original";
                    else
                        str = "Duplicate(" + order.getNumReceiptPrints() + ")" + receiptHeading;
                }
            } else if (order.getNumReceiptPrints() < 1) {
                str = "Invoice";
            } else {
                if (StringUtils.isImark())
                    str = "Invoice|Copy(" + order.getNumReceiptPrints() + ") of Original";
                else
                    str = "Duplicate(" + order.getNumReceiptPrints() + ") Invoice";
            }

            // In Imark mode with VAT registration this replaces everything chosen above, and the
            // copy count lags the print count by one. For example, 0 prints gives "Tax Invoice", 1
            // gives the receipt heading, and 3 gives "Invoice|Copy(2) of Original".
            if (StringUtils.isImark() && AppPreferences.getIRDRegistrationType().equalsIgnoreCase("VAT")) {
                if (order.getNumReceiptPrints() < 1)
                    str = "Tax Invoice";
                else if (order.getNumReceiptPrints() == 1) {
                    if (!StringUtils.isEmpty(receiptHeading))
                        str = receiptHeading;
                    else
                        str = "Invoice";
                } else {
                    str = "Invoice|Copy(" + (order.getNumReceiptPrints() - 1) + ") of Original";
                }
            }


        } else {
            // Without an invoice number the heading is always "TEMP BILL", whatever the print
            // count or registration type.
            str = "TEMP BILL";
        }
        // Every heading returned ends with exactly one newline.
        str = str + "\n";
        return str;
    }

    public static String printInvoiceDetail(Order order, Receipt receipt, Chain chain) {
        String str = "";

        // The invoice number line is never added in Imark mode. Elsewhere it appears only when the
        // receipt does not hide it.
        if (!StringUtils.isImark()) {
            if (!StringUtils.isEmpty(order.getInvoiceNumber()) && !receipt.isHideInvoiceNoOnBill())
                str += "Invoice No." + order.getInvoiceNumber() + "\n";

        }
        // A queue number is printed only when it parses to a value above zero, so "0" is skipped.
        if (!StringUtils.isEmpty(order.getQueueNumber()) && StringUtils.parseInt(order.getQueueNumber()) > 0)
            str += "Queue No.: " + order.getQueueNumber() + "\n";

        if (order.isOpenBill())
            str += "Fixed Price Sale" + "\n";

        // Only fine-dine chains get this line. "Dine In", compared ignoring case, shows the table
        // name. Any other order type prints the type itself.
        if (CommonUtils.isIndustryFineDine(chain)) {
            if (order.getOrderType().equalsIgnoreCase("Dine In")) {
                str += "Table: " + order.getTableName() + "\n";
            }else {
                str += order.getOrderType() + "\n";
            }
        }

        // Returns "" when no line applies.
        return str;
    }

    /**
     * The printing runs on the TaskExecutor, so this returns before any KOT is printed.
     */
    public static void printKotOnly(Activity activity, ICallback mCallback, IWoyouService
            woyouService, Order order) {
        try {
            TaskExecutor.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {
                    // The list is read inside the task, so settings saved before the task runs are
                    // used. Every Sunmi KITCHEN or BOTH entry prints its own copy.
                    List<PrinterSettings> printerSettings = PrinterDao.getPrinterList();
                    for (PrinterSettings settings : printerSettings) {
                        if (settings.getPrinterModel().equalsIgnoreCase("Sunmi")) {
                            if (settings.getPrinterType().equalsIgnoreCase("KITCHEN") || settings.getPrinterType().equalsIgnoreCase("BOTH")) {
                                PrinterHelper.printBySunmiPrinter(activity, mCallback, woyouService, order, settings);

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
     * The printer list comes from the caller rather than being read inside the task, so it
     * reflects settings at the time of the call.
     */
    public static void printKotOnlyByPaxprinter(Activity activity, Order order, List<PrinterSettings> printerSettings) {
        try {
            TaskExecutor.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {
                    for (PrinterSettings settings : printerSettings) {
                        if (settings.getPrinterModel().equalsIgnoreCase("PAX")) {
                            if (settings.getPrinterType().equalsIgnoreCase("KITCHEN") || settings.getPrinterType().equalsIgnoreCase("BOTH")) {

                                PaxPrinterHelper.printKotPaxPrinter(activity, order, settings);

                                try {
                                    // Waits 2 s after each matching PAX printer. With n KITCHEN or
                                    // BOTH PAX printers, the task takes at least 2n s on the
                                    // executor thread.
                                    Thread.sleep(2000);
                                } catch (Exception e) {
                                    ErrorHelper.LogD("Exception", e.getMessage());
                                }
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
     * The printing runs on the TaskExecutor, so this returns before any KOT is printed.
     */
    public static void printKotOnlyImin(Activity activity, final IminPrintUtils mIminPrintUtils, Order order) {
        try {

            TaskExecutor.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {
                    List<PrinterSettings> printerSettings = PrinterDao.getPrinterList();
                    for (PrinterSettings settings : printerSettings) {
                        // The iMin entry may match on either its name or its model.
                        if (settings.getPrinterName().equalsIgnoreCase("iMin") || settings.getPrinterModel().equalsIgnoreCase("iMin")) {
                            if (settings.getPrinterType().equalsIgnoreCase("KITCHEN") || settings.getPrinterType().equalsIgnoreCase("BOTH")) {
                                IminPrintHelper.printKotFromImin(activity, mIminPrintUtils, order, settings);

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
     * The printing runs on the TaskExecutor, so this returns before any KOT is printed.
     */
    public static void printKotOnlyWatchData(Activity activity, Order order) {
        try {

            TaskExecutor.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {
                    List<PrinterSettings> printerSettings = PrinterDao.getPrinterList();
                    for (PrinterSettings settings : printerSettings) {
                        if (settings.getPrinterModel().equalsIgnoreCase("PineTree")) {
                            if (settings.getPrinterType().equalsIgnoreCase("BOTH") || settings.getPrinterType().equalsIgnoreCase("KITCHEN"))
                                PrinterHelper.watchData(activity, order);
                        }
                    }
                }
            });
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }

    }

    public static void printProformaKotOnly(Activity activity, ICallback mCallback, IWoyouService
            woyouService, ProformaInvoice order) {
        try {
            TaskExecutor.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {
                    List<PrinterSettings> printerSettings = PrinterDao.getPrinterList();
                    for (PrinterSettings settings : printerSettings) {
                        if (settings.getPrinterModel().equalsIgnoreCase("Sunmi")) {
                            if (settings.getPrinterType().equalsIgnoreCase("KITCHEN") || settings.getPrinterType().equalsIgnoreCase("BOTH")) {
                                // Only the print size is passed from the settings, not the whole
                                // settings object.
                                PrinterHelper2.printBySunmiPrinter(activity, mCallback, woyouService, order, settings.getPrintSize());

                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    public static void printProformaKotOnlyByPax(Activity activity, ProformaInvoice order) {
        try {
            TaskExecutor.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {
                    List<PrinterSettings> printerSettings = PrinterDao.getPrinterList();
                    for (PrinterSettings settings : printerSettings) {
                        if (settings.getPrinterModel().equalsIgnoreCase("PAX")) {
                            if (settings.getPrinterType().equalsIgnoreCase("KITCHEN") || settings.getPrinterType().equalsIgnoreCase("BOTH")) {

                                PaxPrinterHelper.printKotPaxPrinterProforma(activity, order, settings);
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    public static void printProformaKotOnlyImin(Activity activity, final IminPrintUtils mIminPrintUtils, ProformaInvoice order) {
        try {
            TaskExecutor.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {
                    List<PrinterSettings> printerSettings = PrinterDao.getPrinterList();
                    for (PrinterSettings settings : printerSettings) {
                        // Only the printer name is matched here. An entry whose model is "iMin"
                        // but whose name differs prints nothing.
                        if (settings.getPrinterName().equalsIgnoreCase("iMin")) {
                            if (settings.getPrinterType().equalsIgnoreCase("KITCHEN") || settings.getPrinterType().equalsIgnoreCase("BOTH")) {
                                IminPrintHelper.printproformaKotFromImin(activity, mIminPrintUtils, order, settings);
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
     * Fields are appended back to back with no separator. Each passes through center with width
     * 28, and the fixed order is company, brand, store, company address, store address, contact,
     * TIN, CIN and GST. If every flag is off or every field is empty, the result is "".
     */
    public static String getPrintingHeaderWithoutNewLine() {
        String stringBuilder = "";
        Store store = StoreDbUtils.getStoreInfo();
        Chain chain = ChainReceiptSync.getChainInfo();
        Receipt receipt = ChainReceiptSync.getReceiptInfo();

        if (receipt.isShowCompanyName()) {
            if (!com.ixvefen.application.mpos.error.StringUtils.isEmpty(chain.getCompanyName())) {
                stringBuilder += com.ixvefen.application.mpos.error.StringUtils.center(chain.getCompanyName(), 28);
            }
        }
        if (receipt.isShowBrandName()) {
            if (!com.ixvefen.application.mpos.error.StringUtils.isEmpty(chain.getBrandName())) {
                stringBuilder += com.ixvefen.application.mpos.error.StringUtils.center(chain.getBrandName(), 28);
            }
        }
        if (receipt.isShowStoreName()) {
            if (!com.ixvefen.application.mpos.error.StringUtils.isEmpty(store.getStoreName())) {
                stringBuilder += com.ixvefen.application.mpos.error.StringUtils.center(store.getStoreName(), 28);
            }
        }
        if (receipt.isShowCompanyAddress()) {
            if (!com.ixvefen.application.mpos.error.StringUtils.isEmpty(chain.getRegAddLine1())) {
                stringBuilder += com.ixvefen.application.mpos.error.StringUtils.center(chain.getRegAddLine1(), 28);
            }
            if (!com.ixvefen.application.mpos.error.StringUtils.isEmpty(chain.getRegAddLine2())) {
                stringBuilder += com.ixvefen.application.mpos.error.StringUtils.center(chain.getRegAddLine2(), 28);
            }
        }
        if (receipt.isShowStoreAddress()) {
            if (!com.ixvefen.application.mpos.error.StringUtils.isEmpty(store.getOutletAddLine1())) {
                stringBuilder += com.ixvefen.application.mpos.error.StringUtils.center(store.getOutletAddLine1(), 28);
            }
            if (!com.ixvefen.application.mpos.error.StringUtils.isEmpty(store.getOutletAddLine2())) {
                stringBuilder += com.ixvefen.application.mpos.error.StringUtils.center(store.getOutletAddLine2(), 28);
            }
            if (!com.ixvefen.application.mpos.error.StringUtils.isEmpty(store.getOutletAddCity())) {
                stringBuilder += com.ixvefen.application.mpos.error.StringUtils.center(store.getOutletAddCity(), 28);
            }
            if (!com.ixvefen.application.mpos.error.StringUtils.isEmpty(store.getOutletAddState())) {
                stringBuilder += com.ixvefen.application.mpos.error.StringUtils.center(store.getOutletAddState(), 28);
            }
            // A pincode of "0" is treated as absent.
            if (!com.ixvefen.application.mpos.error.StringUtils.isEmpty(store.getOutletAddPincode()) && !store.getOutletAddPincode().equalsIgnoreCase("0")) {
                stringBuilder += com.ixvefen.application.mpos.error.StringUtils.center("Pincode: " + store.getOutletAddPincode(), 28);
            }
        }
        if (receipt.isShowContactInfo()) {
            if (!com.ixvefen.application.mpos.error.StringUtils.isEmpty(store.getOutletPhone())) {
                stringBuilder += com.ixvefen.application.mpos.error.StringUtils.center(store.getOutletPhone(), 28);
            }
            if (!com.ixvefen.application.mpos.error.StringUtils.isEmpty(store.getOutletEmail())) {
                stringBuilder += com.ixvefen.application.mpos.error.StringUtils.center(store.getOutletEmail(), 28);
            }
        }
        // The store TIN takes priority over the chain TIN. At most one TIN line is added.
        if (receipt.isShowTinNumber()) {
            if (!com.ixvefen.application.mpos.error.StringUtils.isEmpty(store.getTinNumber())) {
                stringBuilder += com.ixvefen.application.mpos.error.StringUtils.center("TIN : " + store.getTinNumber(), 28);
            } else if (!com.ixvefen.application.mpos.error.StringUtils.isEmpty(chain.getTinNumber())) {
                stringBuilder += com.ixvefen.application.mpos.error.StringUtils.center("TIN : " + chain.getTinNumber(), 28);
            }
        }
        // CIN has no fallback to the chain value.
        if (receipt.isShowCinNumber()) {
            if (!com.ixvefen.application.mpos.error.StringUtils.isEmpty(store.getCinNumber())) {
                stringBuilder += com.ixvefen.application.mpos.error.StringUtils.center("CIN : " + store.getCinNumber(), 28);
            }
        }
        // The store GST number takes priority over the chain one. At most one GST line is added.
        if (receipt.isShowGstNo()) {
            if (!com.ixvefen.application.mpos.error.StringUtils.isEmpty(store.getGstNumber())) {
                stringBuilder += com.ixvefen.application.mpos.error.StringUtils.center("GST Number : " + store.getGstNumber(), 28);
            } else if (!com.ixvefen.application.mpos.error.StringUtils.isEmpty(chain.getGstNumber())) {
                stringBuilder += com.ixvefen.application.mpos.error.StringUtils.center("GST Number : " + chain.getGstNumber(), 28);
            }
        }
        return stringBuilder;
    }

    /**
     * KOT and receipt printing both run on the TaskExecutor, so this returns before anything is
     * printed.
     */
    public static void printByHpPrinter(final Activity activity, final POSPrinter posPrinter, final Order order, final boolean printKotStatus) {
        // When the default printer is disabled, nothing is queued at all, including KOTs.
        if(AppPreferences.getDisableDefaultPrinter(QBApp.getInstance()))
            return;
        try {
            TaskExecutor.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {
                    List<PrinterSettings> printerSettingses = PrinterDao.getPrinterList();
                    for (PrinterSettings settings : printerSettingses) {
                        // The model is matched with case-sensitive contains, so "HP" or "Other"
                        // anywhere in the model name selects this path, while "hp" does not.
                        if (settings.getPrinterModel().contains("HP") || settings.getPrinterModel().contains("Other")) {
                            if (settings.getPrinterType().equalsIgnoreCase("KITCHEN")) {
                                try {
                                    if (printKotStatus)
                                        ReceiptPrinter.printKotThroughHpPrinter(activity, posPrinter, order, settings);

                                } catch (Exception e) {
                                    ErrorHelper.LogD("Exception", e.getMessage());
                                }
                            } else if (settings.getPrinterType().equalsIgnoreCase("BOTH")) {
                                if (printKotStatus) {
                                    try {
                                        ReceiptPrinter.printKotThroughHpPrinter(activity, posPrinter, order, settings);

                                    } catch (Exception e) {
                                        ErrorHelper.LogD("Exception", e.getMessage());
                                    }
                                }
                                // The 1 s pause runs even when printKotStatus is false, so a BOTH
                                // printer always waits before its receipt. Each print has its own
                                // try, so a failed KOT does not stop the receipt.
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    ErrorHelper.LogD("Exception", e.getMessage());
                                }
                                try {
                                    ReceiptPrinter.printThroughHpPrinter(activity, posPrinter, order);
                                } catch (Exception e) {
                                    ErrorHelper.LogD("Exception", e.getMessage());
                                }
                            } else {
                                try {
                                    ReceiptPrinter.printThroughHpPrinter(activity, posPrinter, order);
                                } catch (Exception e) {
                                    ErrorHelper.LogD("Exception", e.getMessage());
                                }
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
     * KOT and receipt printing both run on the TaskExecutor, so this returns before anything is
     * printed.
     */
    public static void printByIngenico(final Activity activity, final UPrinter ingenicoPrinter, final Order order, final boolean printKotStatus) {
        // When the default printer is disabled, nothing is queued at all, including KOTs.
        if(AppPreferences.getDisableDefaultPrinter(QBApp.getInstance()))
            return;
        try {
            TaskExecutor.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {
                    List<PrinterSettings> printerSettingses = PrinterDao.getPrinterList();
                    for (PrinterSettings settings : printerSettingses) {
                        // A printer matches if "DX8000" appears in either its model or its name,
                        // compared case-sensitively.
                        if (settings.getPrinterModel().contains("DX8000") || settings.getPrinterName().contains("DX8000")) {
                            if (settings.getPrinterType().equalsIgnoreCase("KITCHEN")) {
                                try {
                                    if (printKotStatus)
                                        IngenicoReceiptPrinter.printKotFromIngenico(activity, ingenicoPrinter, order, settings);

                                } catch (Exception e) {
                                    ErrorHelper.LogD("Exception", e.getMessage());
                                }
                            } else if (settings.getPrinterType().equalsIgnoreCase("BOTH")) {
                                if (printKotStatus) {
                                    try {
                                        IngenicoReceiptPrinter.printKotFromIngenico(activity, ingenicoPrinter, order, settings);

                                    } catch (Exception e) {
                                        ErrorHelper.LogD("Exception", e.getMessage());
                                    }
                                }
                                // The 1 s pause before the receipt happens even when no KOT was
                                // printed.
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    ErrorHelper.LogD("Exception", e.getMessage());
                                }
                                try {
                                    IngenicoReceiptPrinter.printThroughIngenico(activity, ingenicoPrinter, order);
                                } catch (RemoteException e) {
                                    ErrorHelper.LogD("Exception", e.getMessage());
                                }
                            } else if (settings.getPrinterType().equalsIgnoreCase("RECEIPT")) {
                                try {
                                    IngenicoReceiptPrinter.printThroughIngenico(activity, ingenicoPrinter, order);
                                } catch (RemoteException e) {
                                    ErrorHelper.LogD("Exception", e.getMessage());
                                }
                            } else if (StringUtils.isEmpty(settings.getPrinterType())) {
                                // no printer type set: print the KOT
                                try {
                                    IngenicoReceiptPrinter.printKotFromIngenico(activity, ingenicoPrinter, order, settings);

                                } catch (Exception e) {
                                    ErrorHelper.LogD("Exception", e.getMessage());
                                }
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }
}
