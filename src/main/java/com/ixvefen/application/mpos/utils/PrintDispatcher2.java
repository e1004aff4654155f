/*
 * Sends each kind of print job to whatever printer back ends the device may have: sale receipts,
 * kitchen tickets, voids, proforma invoices, credit notes, credit settlements, reports, product
 * summaries, stock prints, settlements and cash declarations. Most methods first call a fixed set
 * of Bluetooth, Wi-Fi, PrinterManager, Pax and USB routines with no device test here. They then
 * add back ends chosen by substring matches on CommonUtils.getManufacturerAndModelName() and by
 * flags such as isMinDevice and isPinePos. Some device checks are independent ifs and some are
 * else-if chains, and a non-zero "DX8000" status can return early, so block order decides what
 * prints.
 */
package com.ixvefen.application.mpos.utils;

import android.app.Activity;

import com.ixvefen.application.mpos.PrinterIntegration.CashDeclarationPrinter;
import com.ixvefen.application.mpos.PrinterIntegration.f20.F20ReceiptPrinter;
import com.ixvefen.application.mpos.PrinterIntegration.hp.ReceiptPrinter;
import com.ixvefen.application.mpos.PrinterIntegration.imin.IminPrintHelper;
import com.ixvefen.application.mpos.PrinterIntegration.ingenicoPrinterModule.IngenicoReceiptPrinter;
import com.ixvefen.application.mpos.PrinterIntegration.rennetix.RennetixReceiptPrinter;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.activities.ProductSaleSummary.model.ProductSalesItem;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.PrinterDao;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.CreditInvoice;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.OrderPayment;
import com.ixvefen.application.mpos.models.OrderRecord;
import com.ixvefen.application.mpos.models.PrinterSettings;
import com.ixvefen.application.mpos.models.Product3;
import com.ixvefen.application.mpos.models.ProformaInvoice;
import com.ixvefen.application.mpos.models.StockTransaction;
import com.ixvefen.application.mpos.verifone.VerifonePrinter;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Keeps only the activity. Each printer handle is read through QBApp.getInstance() or static
 * MainActivity fields at the moment a method needs it, and none is cached in this object.
 */
public class PrintDispatcher2 {

    /**
     * Stores the activity as given, with no null check. It becomes the context argument of most
     * print calls below, while printCashDeclaration uses its own activity parameter instead.
     */
    public PrintDispatcher2(Activity activity) {
        this.activity = activity;
    }

    /**
     * Package-private and not final, so other code in the package can replace it after
     * construction. Every method reads it at call time, so a replacement takes effect on the next
     * print.
     */
    Activity activity;

    /**
     * Prints a sale receipt in three stages: every generic back end, then at most one device back
     * end from the else-if chain, then the "X990" printer when the name contains it. isReprint is
     * never read here; it is only handed to the callees.
     */
    public void printOrder(Order order, Boolean isReprint) {
        try {
            // Read once, so the Wi-Fi, PrinterManager, watch data, USB, newland and Pax calls all
            // see the same printer list. The Bluetooth call does not take it and works from
            // MainActivity.bluetoothSockets instead.
            List<PrinterSettings> printers = PrinterDao.getPrinterList();
            // These seven calls run in order with no device test in this method. An exception from
            // any one of them jumps to the outer catch, so neither the later generic calls nor any
            // device-specific printer below is tried.
            ReceiptPrinter4.printReceiptByBluetoothPrinter(activity, MainActivity.bluetoothSockets, order, isReprint);
            ReceiptPrinter4.printThroughWifiPrinter(activity, order, isReprint, printers);
            // The second argument is null, so this call gets the activity, the service from
            // PrinterManager, the order, the reprint flag and the printer list.
            PrintUtils.printBySunmiPrinter(activity, null, PrinterManager.getInstance().getPrinterService(), order, isReprint, printers);
            PrintUtils.printByWatchData(activity, order, isReprint, printers);
            ReceiptPrinter4.printOrderThroughUsb(activity, order, isReprint, printers);
            KotPrinter.printOrderNewLandPrinter(activity, order, isReprint, printers);
            PrintUtils.printOrderByPaxPrinter(activity, order, isReprint, printers);
            // Else-if chain: the first substring match wins. A name containing both "HP" and "F20"
            // prints only through the HP branch. contains is case-sensitive, so a name with "hp"
            // in lower case never reaches that branch.
            if (CommonUtils.getManufacturerAndModelName().contains("szzcs Z91")) {
                ReceiptPrinter4.watchData(activity, order);
            } else if (CommonUtils.isMinDevice()) {
                if (QBApp.getInstance().getmIminPrintUtils() != null) {
                    // While an earlier Imin job is flagged as running, this receipt is not printed
                    // and not queued. The toast is the only result, and the caller must print
                    // again later.
                    if (!QBApp.getInstance().getIminPrintRunning()) {
                        PrintUtils.printByIminPrinter(activity, QBApp.getInstance().getmIminPrintUtils(), order, isReprint);
                    } else {
                        CommonUtils.showToast("Printing under process");
                    }
                }
            } else if (CommonUtils.getManufacturerAndModelName().contains("DX8000")) {
                // Requires both a non-null printer and status 0, and getInGenicoPrinter is called
                // again for each use. If either test fails, nothing prints here and control moves
                // past the chain to the "X990" check.
                if (QBApp.getInstance().getInGenicoPrinter(activity) != null && QBApp.getInstance().getInGenicoPrinter(activity).getStatus() == 0) {
                    PrintUtils.printByIngenico(activity, QBApp.getInstance().getInGenicoPrinter(activity), order, isReprint);
                    // Returning after a successful print skips the "X990" block below. This
                    // matters only for a name containing both "DX8000" and "X990".
                    return;
                }
            } else if (CommonUtils.getManufacturerAndModelName().contains("HP")) {
                PrintUtils.printByHpPrinter(activity, QBApp.getInstance().getPosPrinterHp(), order, isReprint);
            } else if (StringUtils.isPinePos() && !AppPreferences.getDisableDefaultPrinter(activity)) {
                ReceiptPrinter4.PrintThroughPinelabDevice(activity, order);
            } else if (CommonUtils.getManufacturerAndModelName().contains("newland N910")) {
                PaySwiffPrinter.printByPaySwiff(activity, order);
            } else if (CommonUtils.getManufacturerAndModelName().contains("LENOVO Lenovo TB-8504X") || CommonUtils.getManufacturerAndModelName().contains("bbpos WiseposPlus")) {
                MswipeReceiptPrinter.printMswipe(activity, order, MainActivity.printerService);
            } else if (CommonUtils.getManufacturerAndModelName().contains("F20")) {
                // The F20 handle is passed through checkPrinterOpen and the result is stored back
                // in QBApp before use. Later readers of getF20Printer, in this method or
                // elsewhere, therefore see the refreshed handle.
                QBApp.getInstance().setF20Printer(F20ReceiptPrinter.checkPrinterOpen(QBApp.getInstance().getF20Printer()));
                // Only this method also requires open() to return 0 before printing. Every other
                // F20 branch in this class checks only that the handle is non-null.
                if (QBApp.getInstance().getF20Printer() != null && QBApp.getInstance().getF20Printer().open() == 0) {
                    F20ReceiptPrinter.printByF20Printer(activity, QBApp.getInstance().getF20Printer(), order, isReprint);
                }
            } else if (CommonUtils.getManufacturerAndModelName().contains("Vertex") || CommonUtils.getManufacturerAndModelName().contains("SPP") || CommonUtils.getManufacturerAndModelName().contains("MF9")) {
                RennetixReceiptPrinter.printThroughRennetix(activity, order);
            }
            // A separate if outside the chain, so it runs after whichever chain branch matched,
            // for example after the "HP" branch on a name containing both. Its own try keeps a
            // failure here from reaching the outer catch, though both only log.
            if (CommonUtils.getManufacturerAndModelName().contains("X990")) {
                try {
                    if (QBApp.getInstance().getiPrinter() != null) {
                        PrintUtils.printThroughVerifonePrinter(activity, QBApp.getInstance().getiPrinter(), order, isReprint);
                    }
                } catch (Exception e) {
                    ErrorHelper.LogD("Exception", e.getMessage());
                }
            }
        } catch (Exception e) {
            // Logs only the exception message, which can be null, and returns normally. The caller
            // is not told that printing stopped part way, and output from back ends already called
            // stays printed.
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    // Kitchen Reciepts
    public void PrintKotDetails(Order order) {
        // Prints kitchen tickets for an order through PrinterHelper, PrintUtils and KotPrinter,
        // then through device printers chosen by name. Unlike printOrder, most device checks here
        // are independent ifs, so one name can match several of them. Only the final block,
        // starting at the "LENOVO Lenovo TB-8504X" test, is an else-if chain.
        try {
            // The list is fetched, but only the Pax call receives it. The other generic calls get
            // just the activity and the order, plus the socket list or printer service where
            // shown.
            List<PrinterSettings> printers = PrinterDao.getPrinterList();
            // Six generic calls run for every device before any name test. An exception from one
            // of them skips everything after it, including all device printers, and is only logged
            // by the outer catch.
            PrinterHelper.printReceiptByBluetoothPrinter(activity, MainActivity.bluetoothSockets, order);
            PrinterHelper.printThroughWifiPrinter(activity, order);
            PrinterHelper.printKotUsb(activity, order);
            // The second argument is null, so this call gets the activity, the PrinterManager
            // service and the order.
            PrintUtils.printKotOnly(activity, null, PrinterManager.getInstance().getPrinterService(), order);
            KotPrinter.printKotOnly(activity, order);
            PrintUtils.printKotOnlyByPaxprinter(activity, order, printers);
            // Here the Imin block is independent. A device for which isMinDevice is true still
            // goes on to every model check below and can print a second ticket on a matching
            // device printer.
            if (CommonUtils.isMinDevice()) {
                if (QBApp.getInstance().getmIminPrintUtils() != null) {
                    if (!QBApp.getInstance().getIminPrintRunning()) {
                        // While an earlier Imin job is flagged as running, only a toast is shown
                        // and this ticket is not printed.
                        PrintUtils.printKotOnlyImin(activity, QBApp.getInstance().getmIminPrintUtils(), order);
                    } else {
                        CommonUtils.showToast("Printing under process");
                    }
                }
            }
            if (CommonUtils.getManufacturerAndModelName().contains("DX8000")) {
                // A non-zero Ingenico status returns from the whole method. The Z91, HP, tormerix,
                // Pine Labs, N910 and later checks are skipped too. A null printer throws on
                // getStatus(), and the outer catch logs it, which also stops the rest.
                if (QBApp.getInstance().getInGenicoPrinter(activity).getStatus() != 0) {
                    return;
                }
                PrintUtils.printKotOnlyByInGenico(activity, QBApp.getInstance().getInGenicoPrinter(activity), order);
            }
            // Each check from here to the chain stands alone. A name containing both "szzcs Z91"
            // and "HP" would print one ticket through each.
            if (CommonUtils.getManufacturerAndModelName().contains("szzcs Z91")) {
                PrintUtils.printKotOnlyWatchData(activity, order);
            }
            // contains is case-sensitive: "HP" must appear in upper case in the combined
            // manufacturer and model name.
            if (CommonUtils.getManufacturerAndModelName().contains("HP")) {
                PrintUtils.printKotOnlyByHpPrinter(activity, QBApp.getInstance().getPosPrinterHp(), order);
            }
            // tormerix devices use the same watch data KOT call as the Z91 check above.
            if (CommonUtils.getManufacturerAndModelName().contains("tormerix")) {
                PrintUtils.printKotOnlyWatchData(activity, order);
            }
            // Needs isPinePos true and the disable-default-printer preference off. This gates only
            // this call and nothing else in the method.
            if (StringUtils.isPinePos() && !AppPreferences.getDisableDefaultPrinter(activity)) {
                PrinterHelper.PrintThroughPinelabDevice(activity, order);
            }
            // A "newland N910" name prints here and is not excluded from the chain below. That
            // chain adds more only if the full name also contains one of its own strings.
            if (CommonUtils.getManufacturerAndModelName().contains("newland N910")) {
                PaySwiffPrinter.printKotPayswiff(activity, order);
            }
            // Else-if chain where the first match wins. Here "X990" belongs to it, unlike
            // printOrder, where "X990" is checked on its own after the chain.
            if (CommonUtils.getManufacturerAndModelName().contains("LENOVO Lenovo TB-8504X") || CommonUtils.getManufacturerAndModelName().contains("bbpos WiseposPlus")) {
                MswipeReceiptPrinter.printMswipeKitchen(activity, order, MainActivity.printerService);
            } else if (CommonUtils.getManufacturerAndModelName().contains("F20")) {
                // The handle is refreshed through checkPrinterOpen and stored in QBApp before the
                // null check below reads it.
                QBApp.getInstance().setF20Printer(F20ReceiptPrinter.checkPrinterOpen(QBApp.getInstance().getF20Printer()));
                // Only null is checked; no open() call is made here, unlike printOrder.
                if (QBApp.getInstance().getF20Printer() != null) {
                    F20ReceiptPrinter.printKotOnlyByF20(activity, QBApp.getInstance().getF20Printer(), order);
                }
            } else if (CommonUtils.getManufacturerAndModelName().contains("Vertex") || CommonUtils.getManufacturerAndModelName().contains("MF9")) {
                // Only "Vertex" and "MF9" reach Rennetix here. "SPP" names, which get Rennetix
                // receipts in printOrder, do not.
                RennetixReceiptPrinter.printKotTroughMosaambee(activity, order);
            } else if (CommonUtils.getManufacturerAndModelName().contains("X990")) {
                if (QBApp.getInstance().getiPrinter() != null) {
                    PrintUtils.printKotOnlyByVerifone(activity, QBApp.getInstance().getiPrinter(), order);
                }
            }

        } catch (Exception e) {
            // Logs the message and returns normally. Tickets already sent by earlier calls stay
            // printed, and the caller cannot tell which back ends were skipped.
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Prints a void kitchen ticket for an order record and its order. There is no try around the
     * method, so an exception from any call outside the "DX8000" block reaches the caller and
     * stops the remaining printers.
     */
    public void PrintKotVoidDetails(OrderRecord orderRecord, Order order) {
        // Five generic PrintHelper calls run for every device before any name test, each taking
        // the record and the order.
        PrintHelper.printReceiptByBluetoothPrinter(activity, MainActivity.bluetoothSockets, orderRecord, order);
        PrintHelper.printThroughWifiPrinter(activity, orderRecord, order);
        PrintHelper.printVoidKotUSB(activity, orderRecord, order);
        // The first argument is null and no activity is passed. This call receives only the
        // PrinterManager service, the record and the order.
        PrintHelper.printVoidBySunmi(null, PrinterManager.getInstance().getPrinterService(), orderRecord, order);
        PrintHelper.printVoidKotByPax(activity, orderRecord, order);

        //tormerix
        if (CommonUtils.getManufacturerAndModelName().contains("tormerix")) {
            PrintHelper.printVoidKotWatchDataUpdated(activity, orderRecord, order);
        }
        //***********************Imin Printing******************************************************
        if (CommonUtils.isMinDevice()) {
            if (QBApp.getInstance().getmIminPrintUtils() != null) {
                // While an earlier Imin job is flagged as running, only a toast is shown and this
                // void ticket is not printed.
                if (!QBApp.getInstance().getIminPrintRunning()) {

                    IminPrintHelper.printVoidKotIminPrinter(QBApp.getInstance().getmIminPrintUtils(), activity, orderRecord, order);
                } else {
                    CommonUtils.showToast("Printing under process");
                }
            }
        }
        // contains("newland") also matches "newland N910", so those devices print the void through
        // KotPrinter as well.
        if (CommonUtils.getManufacturerAndModelName().contains("CPOS") ||CommonUtils.getManufacturerAndModelName().contains("newland") ) {//CPOS newland
            KotPrinter.printKotVoidOrder(activity, orderRecord, order);
        }

        // Here "SPP" names are included, unlike PrintKotDetails, where only "Vertex" and "MF9"
        // reach Rennetix. Note the argument order: order first, then record.
        if (CommonUtils.getManufacturerAndModelName().contains("Vertex") || CommonUtils.getManufacturerAndModelName().contains("SPP") || CommonUtils.getManufacturerAndModelName().contains("MF9")) {
            RennetixReceiptPrinter.printVoidKotByRennetix(activity, order, orderRecord);
        }
        // Needs isPinePos true and the disable-default-printer preference off.
        if (StringUtils.isPinePos() && !AppPreferences.getDisableDefaultPrinter(activity)) {
            PrintHelper.PrintThroughPinelabDevice(activity, orderRecord, order);
        }
        if (CommonUtils.getManufacturerAndModelName().contains("DX8000")) {
            try {
                // A non-zero status returns and skips only the F20 block after it. A null printer
                // throws into this catch, which logs the error and lets the F20 check still run.
                if (QBApp.getInstance().getInGenicoPrinter(activity).getStatus() != 0) {
                    return;
                } else {
                    IngenicoReceiptPrinter.printVoidKotIngenico(activity, QBApp.getInstance().getInGenicoPrinter(activity), orderRecord, order);
                }
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }
        if (CommonUtils.getManufacturerAndModelName().contains("F20")) {
            // The handle is refreshed through checkPrinterOpen and stored back. Only a null result
            // skips the void print.
            QBApp.getInstance().setF20Printer(F20ReceiptPrinter.checkPrinterOpen(QBApp.getInstance().getF20Printer()));
            if (QBApp.getInstance().getF20Printer() != null) {
                F20ReceiptPrinter.printVoidKotByF20Printer(activity, QBApp.getInstance().getF20Printer(), orderRecord, order);
            }
        }
    }


    /**
     * Prints a proforma invoice through every generic back end, then through device printers
     * chosen by independent checks and one final else-if chain.
     */
    public void PrintProformaInvoice(ProformaInvoice proformaInvoice) {
        try {
            // Rounds the invoice's rounding field in place before any printer reads it. Every back
            // end therefore prints the same rounded figure, and the caller's object keeps the
            // rounded value after the method returns.
            proformaInvoice.setRounding(StringUtils.roundDouble(proformaInvoice.getRounding(), CommonUtils.ROUNDING_NUMBER));
            //Bluetooth
            ProductRepository.printProformaInvoiceThroughBluetooth(activity, MainActivity.bluetoothSockets, proformaInvoice);
            //WIFI Print details
            ReceiptPrinter4.printProformaInvoiceThroughWifi(activity, proformaInvoice);
            // Sunmi
            ReceiptPrinter4.printProformaBySunmi(activity, null, PrinterManager.getInstance().getPrinterService(), proformaInvoice);
            //For Pax
            ReceiptPrinter4.printProformaByPax(activity, proformaInvoice);
            //USB
            ReceiptPrinter4.printProformaUSBPrinter(activity, proformaInvoice);
            //mswipe
            if (CommonUtils.getManufacturerAndModelName().contains("LENOVO Lenovo TB-8504X") || CommonUtils.getManufacturerAndModelName().contains("bbpos WiseposPlus")) {
                // Exact substrings of the combined manufacturer and model name. A Lenovo tablet
                // whose model string differs from "TB-8504X" does not match.
                MswipeReceiptPrinter.printProformaMswipe(activity, proformaInvoice, MainActivity.printerService);
            }
            //Pine Labs
            if (StringUtils.isPinePos() && !AppPreferences.getDisableDefaultPrinter(activity)) {
                // Needs isPinePos true and the disable-default-printer preference off.
                ProductRepository.PrintProformaThroughPinlabDevice(activity, proformaInvoice);
            }
            //Imin
            if (CommonUtils.isMinDevice()) {
                // No running check here, unlike printOrder. The Imin proforma is sent even while
                // another Imin job is flagged as running, as long as the print utils exist.
                if (QBApp.getInstance().getmIminPrintUtils() != null) {
                    ReceiptPrinter4.printPerfomaByIminPrinter(activity, QBApp.getInstance().getmIminPrintUtils(), proformaInvoice);
                }
            }
            //tormerix
            if (CommonUtils.getManufacturerAndModelName().contains("tormerix")) {
                // A separate check, so a name containing "tormerix" prints here and can still
                // match later blocks.
                ProductRepository.printProformaByWatchData(activity, proformaInvoice);
            }
            if (CommonUtils.getManufacturerAndModelName().contains("CPOS") ||CommonUtils.getManufacturerAndModelName().contains("newland") ) {//CPOS newland
                // contains("newland") also matches "newland N910" names, which therefore print the
                // proforma through KotPrinter.
                KotPrinter.printProformaThroughNewLand(activity, proformaInvoice);
            }
            //Ingenico
            if (CommonUtils.getManufacturerAndModelName().contains("DX8000")) {
                // A non-zero status returns, skipping HP, F20, X990 and Rennetix. A null printer
                // throws, and the outer catch logs it and also stops the rest.
                if (QBApp.getInstance().getInGenicoPrinter(activity).getStatus() != 0) {
                    return;
                } else {
                    ReceiptPrinter4.printProformaByIngenico(activity, QBApp.getInstance().getInGenicoPrinter(activity), proformaInvoice);
                }
            }
            //HP
            if (CommonUtils.getManufacturerAndModelName().contains("HP")) {
                // HP, F20, X990 and Rennetix form one chain, and the first match wins.
                ReceiptPrinter4.printProformaByHpPrinter(activity, QBApp.getInstance().getPosPrinterHp(), proformaInvoice);
            } else if (CommonUtils.getManufacturerAndModelName().contains("F20")) {
                // Reached only for a name without "HP". The handle is refreshed through
                // checkPrinterOpen and stored in QBApp before the null check.
                QBApp.getInstance().setF20Printer(F20ReceiptPrinter.checkPrinterOpen(QBApp.getInstance().getF20Printer()));
                if (QBApp.getInstance().getF20Printer() != null) {
                    F20ReceiptPrinter.printProformaByF20Printer(activity, QBApp.getInstance().getF20Printer(), proformaInvoice);
                }
            } else if (CommonUtils.getManufacturerAndModelName().contains("X990")) {
                // Reached only for names containing neither "HP" nor "F20". A null iPrinter skips
                // printing without any message.
                if (QBApp.getInstance().getiPrinter() != null) {
                    VerifonePrinter.printProformaByVerifone(activity, QBApp.getInstance().getiPrinter(), proformaInvoice);
                }
            } else if (CommonUtils.getManufacturerAndModelName().contains("Vertex") || CommonUtils.getManufacturerAndModelName().contains("SPP") || CommonUtils.getManufacturerAndModelName().contains("MF9")) {
                RennetixReceiptPrinter.printProformaByRennetix(activity, proformaInvoice);
            }

        } catch (Exception e) {
            // An exception from any step, the rounding included, stops every later printer and is
            // only logged. The rounding change stays on the invoice even if printing fails.
            ErrorHelper.LogD("Exception", e.getMessage());
        }

    }

    /**
     * Prints a void receipt. The five ReceiptPrintUtils calls run for every device without a
     * guard, and the method has no try of its own, so an exception from them reaches the caller.
     * Among the device blocks, only "DX8000", "HP" and "X990" carry their own try.
     */
    public void printVoidReceipt(Order order, OrderRecord orderRecord) {
    	ReceiptPrintUtils.printReceiptByBluetoothPrinter(activity, MainActivity.bluetoothSockets, orderRecord, order);
        ReceiptPrintUtils.printThroughWifiPrinter(activity, orderRecord, order);
        // The first argument is null and no activity is passed. The call gets the PrinterManager
        // service, the record and the order.
        ReceiptPrintUtils.printVoidBySunmi(null, PrinterManager.getInstance().getPrinterService(),orderRecord, order);
        ReceiptPrintUtils.printVoidByPax(activity, orderRecord, order);
        ReceiptPrintUtils.printVoidUSB(activity, orderRecord, order);

        //mswipe
        if (CommonUtils.getManufacturerAndModelName().contains("LENOVO Lenovo TB-8504X") || CommonUtils.getManufacturerAndModelName().contains("bbpos WiseposPlus")) {
            MswipeReceiptPrinter.printMswipeVoid(activity, order, orderRecord, MainActivity.printerService);
        }

        // A "newland N910" name matches "newland" here. It prints through KotPrinter and then
        // again through PaySwiffPrinter in the chain below.
        if (CommonUtils.getManufacturerAndModelName().contains("CPOS") ||CommonUtils.getManufacturerAndModelName().contains("newland") ) {//CPOS newland
            KotPrinter.printVoidByNewLand(activity, orderRecord, order);
        }
        //imin
        if (CommonUtils.isMinDevice()) {
            if (QBApp.getInstance().getmIminPrintUtils() != null) {

                IminPrintHelper.printVoidThroughIminPrinter(activity, QBApp.getInstance().getmIminPrintUtils(), order, orderRecord);
            }
        }
        //Ingenico
        if (CommonUtils.getManufacturerAndModelName().contains("DX8000")) {
            try {
                // A non-zero status returns, skipping HP, Pine Labs, tormerix, the
                // N910/F20/Rennetix chain and X990. An exception is logged, and the checks below
                // still run.
                if (QBApp.getInstance().getInGenicoPrinter(activity).getStatus() != 0) {
                    return;
                } else {
                    IngenicoReceiptPrinter.printVoidIngenico(activity, QBApp.getInstance().getInGenicoPrinter(activity), orderRecord, order);
                }
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }//HP
        if (CommonUtils.getManufacturerAndModelName().contains("HP")) {
            // Its own try means an HP failure is logged, and the PineLabs, tormerix, chain and
            // "X990" checks still run.
            try {
                ReceiptPrintUtils.printVoidByHPPrinter(activity, QBApp.getInstance().getPosPrinterHp(), orderRecord, order);
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }
        // Needs isPinePos true and the disable-default-printer preference off.
        if (StringUtils.isPinePos() && !AppPreferences.getDisableDefaultPrinter(activity)) {
        	ReceiptPrintUtils.printVoidByPineLabs(activity, orderRecord, order);
        }
        if (CommonUtils.getManufacturerAndModelName().contains("tormerix")) {
        	ReceiptPrintUtils.printVoidByWatchData(activity, orderRecord, order);
        }
        // N910, F20 and Rennetix form one chain, and the first match wins.
        if (CommonUtils.getManufacturerAndModelName().contains("newland N910")) {
            PaySwiffPrinter.printVoidByPayswiff(activity, orderRecord, order);
        } else if (CommonUtils.getManufacturerAndModelName().contains("F20")) {
            // The handle is refreshed through checkPrinterOpen and stored in QBApp. Only a null
            // result skips the void print.
            QBApp.getInstance().setF20Printer(F20ReceiptPrinter.checkPrinterOpen(QBApp.getInstance().getF20Printer()));
            if (QBApp.getInstance().getF20Printer() != null) {
                F20ReceiptPrinter.printVoidByF20Printer(activity, QBApp.getInstance().getF20Printer(), orderRecord, order);
            }
        }else if (CommonUtils.getManufacturerAndModelName().contains("Vertex") || CommonUtils.getManufacturerAndModelName().contains("SPP") || CommonUtils.getManufacturerAndModelName().contains("MF9")) {
            RennetixReceiptPrinter.printVoidByMRennetix(activity, orderRecord,order);
        }
        // Independent of the chain above. A name containing "X990" together with "F20", for
        // example, prints the void on both printers.
        if (CommonUtils.getManufacturerAndModelName().contains("X990")) {
            try {
                if (QBApp.getInstance().getiPrinter() != null) {
                    ReceiptPrintUtils.printVoidThroughVerifone(activity, QBApp.getInstance().getiPrinter(), orderRecord, order);
                }
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }
    }

    /**
     * Prints a credit note for a total, its payments and a customer. It declares throws Exception
     * and has no try of its own, so failures in the generic calls and most device calls reach the
     * caller. Only the "DX8000" and "HP" blocks log their own errors.
     */
    public void printCreditNote(double totalAmount, List<OrderPayment> OrderPayment, Customer customer) throws Exception {
        //Bluetooth
        ReceiptPrinter4.printCreditNoteByBluetoothPrinter(activity, MainActivity.bluetoothSockets, totalAmount, OrderPayment, customer);

        //Wifi
        ReceiptPrinter4.printCreditNoteThroughWifiPrinter(activity, totalAmount, OrderPayment, customer);

        //For Sunmi
        ReceiptPrinter4.printCreditNoteBySunmi(null, PrinterManager.getInstance().getPrinterService(), totalAmount, OrderPayment, customer);

        //For Pax
        ReceiptPrinter4.printCreditNoteByPax(activity, totalAmount, OrderPayment, customer);

        //USB
        ReceiptPrinter4.printCreditNoteUsb(activity, totalAmount, OrderPayment, customer);

        //For Pine labs
        if (StringUtils.isPinePos()) {
            ReceiptPrinter4.printCreditNoteByPineLabs(activity, totalAmount, OrderPayment, customer);
        }
        //mswipe
        if (CommonUtils.getManufacturerAndModelName().contains("LENOVO Lenovo TB-8504X") || CommonUtils.getManufacturerAndModelName().contains("bbpos WiseposPlus")) {
            MswipeReceiptPrinter.printMswipeCreditNote(activity, totalAmount, OrderPayment, customer, MainActivity.printerService);
        }
        //tormerix
        if (CommonUtils.getManufacturerAndModelName().contains("tormerix")) {
            ProductRepository.printCreditNoteByWatchData(activity, totalAmount, OrderPayment, customer);
        }
        //payswiff printer
        if (CommonUtils.getManufacturerAndModelName().contains("newland N910")) {
            PaySwiffPrinter.printCreditNoteByPayswiff(activity, totalAmount, OrderPayment, customer);
        }
        //cpos     
        if (CommonUtils.getManufacturerAndModelName().contains("CPOS") || CommonUtils.getManufacturerAndModelName().contains("newland")) {
			// CPOS/newland is tested before Rennetix in one chain. N910 names, already printed by
			// PaySwiff above, take this branch too.
			KotPrinter.printCreditNote(activity, totalAmount, OrderPayment, customer, 80);
		} else if (CommonUtils.getManufacturerAndModelName().contains("Vertex") || CommonUtils.getManufacturerAndModelName().contains("SPP") || CommonUtils.getManufacturerAndModelName().contains("MF9")) {
            RennetixReceiptPrinter.printCreditNoteByRennetix(activity, totalAmount, OrderPayment, customer);
        }
        //imin
        if (CommonUtils.isMinDevice()) {
            if (QBApp.getInstance().getmIminPrintUtils() != null) {
                ReceiptPrinter4.printCreditNoteByImin(QBApp.getInstance().getmIminPrintUtils(), totalAmount, OrderPayment, customer);
            }
        }
        //Ingenico
        if (CommonUtils.getManufacturerAndModelName().contains("DX8000")) {
            // A non-zero status returns before the HP/F20 chain and the "X990" block. A null
            // printer throws into this catch, and those blocks still run.
            try {
                if (QBApp.getInstance().getInGenicoPrinter(activity).getStatus() != 0) {
                    return;
                } else {
                    ReceiptPrinter4.printCreditNoteByIngenico(QBApp.getInstance().getInGenicoPrinter(activity), totalAmount, OrderPayment, customer);
                }
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }
        //HP
        if (CommonUtils.getManufacturerAndModelName().contains("HP")) {
            try {
                ReceiptPrinter.printCreditNoteThroughHpPrinter(activity, QBApp.getInstance().getPosPrinterHp(), totalAmount, OrderPayment, customer);
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        } else if (CommonUtils.getManufacturerAndModelName().contains("F20")) {
            // The handle is refreshed through checkPrinterOpen and stored in QBApp. Only a null
            // result skips the print.
            QBApp.getInstance().setF20Printer(F20ReceiptPrinter.checkPrinterOpen(QBApp.getInstance().getF20Printer()));
            if (QBApp.getInstance().getF20Printer() != null) {
                F20ReceiptPrinter.printCreditNoteThroughF20(activity, QBApp.getInstance().getF20Printer(), totalAmount, OrderPayment, customer);
            }
        }
        //Verifone
        if (CommonUtils.getManufacturerAndModelName().contains("X990")) {
            if (QBApp.getInstance().getiPrinter() != null) {
                VerifonePrinter.printCreditNoteByVerifone(QBApp.getInstance().getiPrinter(), totalAmount, OrderPayment, customer);
            }
        }
    }

    /**
     * Prints a credit settlement. Every callee takes creditPayAmount, OrderPayment, exchange,
     * invoice and change in that order, which differs from this method's own parameter order. A
     * new back end must match the callee order. It declares throws Exception and has no try of its
     * own, so failures in unguarded calls reach the caller.
     */
    public void printCreditSales(CreditInvoice invoice, List<OrderPayment> OrderPayment, double creditPayAmount, List<String> creditPayMethod, double exchange, double change) throws Exception {
        //Bluetooth
    	ReceiptPrinter4.printCreditPaymentByBluetoothPrinter(activity,MainActivity.bluetoothSockets, creditPayAmount, OrderPayment, exchange, invoice, change);

        //wifi
        ReceiptPrinter4.printCreditPaymentThroughWifiPrinter(activity,creditPayAmount, OrderPayment, exchange, invoice, change);

        //For Sunmi
        ReceiptPrinter4.printCreditInvoiceBySunmi(null, PrinterManager.getInstance().getPrinterService(), creditPayAmount, OrderPayment, exchange, invoice, change);

        //For Pax
        ReceiptPrinter4.printCreditInvoiceByPax(activity, creditPayAmount, OrderPayment, exchange, invoice, change);

        //USB
        ReceiptPrinter4.printCreditUsb(activity, creditPayAmount, OrderPayment, exchange, invoice, change);

        CommonUtils.getDeviceManufacturer().equalsIgnoreCase("Vertex");
        //mswipe
        if (CommonUtils.getManufacturerAndModelName().contains("LENOVO Lenovo TB-8504X") || CommonUtils.getManufacturerAndModelName().contains("bbpos WiseposPlus")) {
            MswipeReceiptPrinter.printMswipeCreditSale(activity, creditPayAmount, OrderPayment, exchange, invoice, change, MainActivity.printerService);
        }

        //For Pine labs
        if (StringUtils.isPinePos() && !AppPreferences.getDisableDefaultPrinter(activity)) {
            ReceiptPrinter4.printCreditInvoiceByPineLabs(activity, creditPayAmount, OrderPayment, exchange, invoice, change);
        }
        //cpos 
        if (CommonUtils.getManufacturerAndModelName().contains("CPOS") || CommonUtils.getManufacturerAndModelName().contains("newland")) {//CPOS newland
			KotPrinter.printCreditSettlement(activity, creditPayAmount, OrderPayment, exchange, invoice, change, 80);
		}

        //tormerix
        if (CommonUtils.getManufacturerAndModelName().contains("tormerix")) {
            ProductRepository.printCreditInvoiceByWatchData(activity, creditPayAmount, OrderPayment, exchange, invoice, change);
        }
        //ingenico
        if (CommonUtils.getManufacturerAndModelName().contains("DX8000")) {
            // A null printer throws into this catch, which logs it, and the Imin block and the
            // chain after it still run.
            try {
                // A non-zero status returns, skipping Imin, HP, F20, Rennetix and X990.
                if (QBApp.getInstance().getInGenicoPrinter(activity).getStatus() != 0) {
                    return;
                } else {
                    ReceiptPrinter4.printCreditInvoiceByIngenico(QBApp.getInstance().getInGenicoPrinter(activity), creditPayAmount, OrderPayment, exchange, invoice, change);
                }
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }
        //Imin
        if (CommonUtils.isMinDevice()) {
            if (QBApp.getInstance().getmIminPrintUtils() != null) {
                ReceiptPrinter4.printCreditInvoiceByIminPrinter(QBApp.getInstance().getmIminPrintUtils(), creditPayAmount, OrderPayment, exchange, invoice, change);
            }
        }
        //HP
        if (CommonUtils.getManufacturerAndModelName().contains("HP")) {
            try {
                ReceiptPrinter.printCreditInvoiceThroughHpPrinter(activity, QBApp.getInstance().getPosPrinterHp(), creditPayAmount, OrderPayment, exchange, invoice, change);
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        } else if (CommonUtils.getManufacturerAndModelName().contains("F20")) {
            // The handle is refreshed through checkPrinterOpen and stored in QBApp before the null
            // check.
            QBApp.getInstance().setF20Printer(F20ReceiptPrinter.checkPrinterOpen(QBApp.getInstance().getF20Printer()));
            if (QBApp.getInstance().getF20Printer() != null) {
                F20ReceiptPrinter.printCreditInvoiceThroughF20Printer(activity, QBApp.getInstance().getF20Printer(), creditPayAmount, OrderPayment, exchange, invoice, change);
            }
        } else if (CommonUtils.getManufacturerAndModelName().contains("Vertex") || CommonUtils.getManufacturerAndModelName().contains("MF9")) {
            RennetixReceiptPrinter.printCreditInvoiceByRennetix(activity, creditPayAmount, OrderPayment, exchange, invoice, change);
        }

        //verifone
        else if (CommonUtils.getManufacturerAndModelName().contains("X990")) {
            // Continues the HP/F20/Rennetix chain, so it is reached only when none of those names
            // matched.
            if (QBApp.getInstance().getiPrinter() != null) {
                VerifonePrinter.printCreditInvoiceByVeriFone(QBApp.getInstance().getiPrinter(), creditPayAmount, OrderPayment, exchange, invoice, change);
            }
        }
    }

    /**
     * Prints kitchen tickets for a proforma invoice through PrinterHelper2, PrintUtils and device
     * printers. There is no try around the method, so a failure in any unguarded call reaches the
     * caller and stops the rest.
     */
    public void PrintProformaKotDetails(ProformaInvoice order) {
        PrinterHelper2.printReceiptByBluetoothPrinter(activity, MainActivity.bluetoothSockets, order);
        PrinterHelper2.printThroughWifiPrinter(activity, order);
        // The second argument is null, so the call gets the activity, the PrinterManager service
        // and the invoice.
        PrintUtils.printProformaKotOnly(activity, null, PrinterManager.getInstance().getPrinterService(), order);
        PrintUtils.printProformaKotOnlyByPax(activity, order);
        PrinterHelper2.printProformaUsb(activity, order);
        if (CommonUtils.getManufacturerAndModelName().contains("LENOVO Lenovo TB-8504X") || CommonUtils.getManufacturerAndModelName().contains("bbpos WiseposPlus")) {
            MswipeReceiptPrinter.printMswipeProformaKitchen(activity, order, MainActivity.printerService);
        }

        // Needs isPinePos true and the disable-default-printer preference off.
        if (StringUtils.isPinePos() && !AppPreferences.getDisableDefaultPrinter(activity)) {
            PrinterHelper2.PrintThroughPinelabDevice(activity, order);
        }
        // equalsIgnoreCase requires the whole name to be "tormerix" in any case. A name that merely
        // contains it, which the other methods accept, is skipped here.
        if (CommonUtils.getManufacturerAndModelName().equalsIgnoreCase("tormerix")) {
            PrinterHelper2.watchData(activity, order);
        }
        // A "newland N910" name also matches "newland" and prints through PrintUtils here.
        if (CommonUtils.getManufacturerAndModelName().contains("CPOS") ||CommonUtils.getManufacturerAndModelName().contains("newland") ) {//CPOS newland
            PrintUtils.printProformaKotOnlyByNewLand(activity, order);
        }
        // Here the "DX8000" branch returns only after a successful print, which skips the Imin
        // block. A null printer or a non-zero status falls through to Imin, the reverse of the
        // early return used in most other methods.
        if (CommonUtils.getManufacturerAndModelName().contains("DX8000")) {
            try {
                if (QBApp.getInstance().getInGenicoPrinter(activity) != null && QBApp.getInstance().getInGenicoPrinter(activity).getStatus() == 0) {
                    PrintUtils.printProformaKotOnlyByInGenico(activity, QBApp.getInstance().getInGenicoPrinter(activity), order);
                    return;
                }
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        } else if (CommonUtils.getManufacturerAndModelName().contains("Vertex") || CommonUtils.getManufacturerAndModelName().contains("SPP") || CommonUtils.getManufacturerAndModelName().contains("MF9")) {
            PrinterHelper2.printRennetix(activity, order);
        }
        if (CommonUtils.isMinDevice()) {
            if (QBApp.getInstance().getmIminPrintUtils() != null) {
                // While another Imin job is flagged as running, this returns silently with no
                // toast, unlike PrintKotDetails.
                if (!QBApp.getInstance().getIminPrintRunning()) {
                    PrintUtils.printProformaKotOnlyImin(activity, QBApp.getInstance().getmIminPrintUtils(), order);
                }
            }
        }
    }

    /**
     * Prints a report with a title and two LinkedHashMap tables, passed unchanged to each back
     * end. There is no try around the method, so an exception in the generic calls or in an
     * unguarded device call reaches the caller.
     */
    public void printReport(String title, LinkedHashMap<String, String> reportValues, LinkedHashMap<String, String> reportTypeWiseValues) {
        //Bluetooth
        ReceiptPrinter4.printReportByBluetoothSetup(MainActivity.bluetoothSockets,activity, title, reportValues, reportTypeWiseValues);

        //for wifi
        ReceiptPrinter4.printReportThroughWifiSetup(activity, title, reportValues, reportTypeWiseValues);

        //For Sunmi
        ReceiptPrinter4.printReportSunmiSetup(null, PrinterManager.getInstance().getPrinterService(), title, reportValues, reportTypeWiseValues);

        //For Pax
        ReceiptPrinter4.printReportByPax(activity, title, reportValues, reportTypeWiseValues);

        //USB
        ReceiptPrinter4.printReportUsb(activity, title, reportValues, reportTypeWiseValues);

        //mSwipe
        if (CommonUtils.getManufacturerAndModelName().contains("LENOVO Lenovo TB-8504X") || CommonUtils.getManufacturerAndModelName().contains("bbpos WiseposPlus")) {
            MswipeReceiptPrinter.printReportMswipe(activity, title, reportValues, reportTypeWiseValues, MainActivity.printerService);
        }//cpos
        // A "newland N910" name matches here and then again in the PaySwiff branch at the end.
        if (CommonUtils.getManufacturerAndModelName().contains("CPOS") || CommonUtils.getManufacturerAndModelName().contains("newland")) {//CPOS newland
            KotPrinter.printReport(activity,  title,  reportValues,  reportTypeWiseValues);
        }

        //Imin
        if (CommonUtils.isMinDevice()) {
            if (QBApp.getInstance().getmIminPrintUtils() != null) {
                // While another Imin job is flagged as running, nothing prints and no message is
                // shown.
                if (!QBApp.getInstance().getIminPrintRunning()) {
                    IminPrintHelper.printReportThroughImin(title, reportValues, reportTypeWiseValues, QBApp.getInstance().getmIminPrintUtils());
                }
            } else {
                CommonUtils.showToast("Printing under process");
            }
        }
        //ingenico
        if (CommonUtils.getManufacturerAndModelName().contains("DX8000")) {
            // A null printer throws into this catch, which logs it, and the HP and later checks
            // still run.
            try {
                // A non-zero status returns, skipping HP, Pine Labs, tormerix and the closing
                // N910/Rennetix/F20/X990 chain.
                if (QBApp.getInstance().getInGenicoPrinter(activity).getStatus() != 0) {
                    return;
                } else {
                    IngenicoReceiptPrinter.printSummaryReportByIngenico(title, reportValues, reportTypeWiseValues, QBApp.getInstance().getInGenicoPrinter(activity));
                }
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }//hp
        // Independent of the closing chain, with its own try, so an HP failure is logged and the
        // remaining checks continue.
        if (CommonUtils.getManufacturerAndModelName().contains("HP")) {
            try {
                ReceiptPrinter.printSummaryReportByHpPrinter(activity, title, reportValues, reportTypeWiseValues, QBApp.getInstance().getPosPrinterHp());
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }
        // Needs isPinePos true and the disable-default-printer preference off.
        if (StringUtils.isPinePos() && !AppPreferences.getDisableDefaultPrinter(activity)) {
            ReceiptPrinter4.printReportByPineLabs(activity, title, reportValues, reportTypeWiseValues);
        }

        // A separate check, so a "tormerix" name can still match the chain after it.
        if (CommonUtils.getManufacturerAndModelName().contains("tormerix")) {
            ProductRepository.printReportWatchData(activity, title, reportValues, reportTypeWiseValues);
        }
        if (CommonUtils.getManufacturerAndModelName().contains("newland N910")) {
            // N910, Rennetix, F20 and X990 form one chain, and the first match wins.
            PaySwiffPrinter.printReportByPaySiwff(activity, title, reportValues, reportTypeWiseValues);
        } else if (CommonUtils.getManufacturerAndModelName().contains("Vertex") || CommonUtils.getManufacturerAndModelName().contains("SPP") || CommonUtils.getManufacturerAndModelName().contains("MF9")) {
            RennetixReceiptPrinter.printReportByRennetix(activity, title, reportValues, reportTypeWiseValues);
        } else if (CommonUtils.getManufacturerAndModelName().contains("F20")) {
            // The handle is refreshed through checkPrinterOpen and stored in QBApp. Only a null
            // result skips the report.
            QBApp.getInstance().setF20Printer(F20ReceiptPrinter.checkPrinterOpen(QBApp.getInstance().getF20Printer()));
            if (QBApp.getInstance().getF20Printer() != null) {
                F20ReceiptPrinter.printSummaryReportThroughF20Printer(activity, title, reportValues, reportTypeWiseValues, QBApp.getInstance().getF20Printer());
            }
        } else if (CommonUtils.getManufacturerAndModelName().contains("X990")) {
            if (QBApp.getInstance().getiPrinter() != null) {
                VerifonePrinter.printSummaryReportThroughVerifone(QBApp.getInstance().getiPrinter(), title, reportValues, reportTypeWiseValues);
            }
        }
    }

    /**
     * Prints a product sales summary. Every back end receives the dates after
     * CommonUtils.changeDateFormat, which is called again for each call, and most totals turned
     * into text with String.valueOf. netAmount stays a double for every callee except Pax, which
     * receives it as text.
     */
    public void PrintProductSalesSummary(List<ProductSalesItem> productList, String fromDate, String toDate, double totalPrice, double totalDiscount, double netAmount, double multiPayTaxAmount, double totalServiceCharge, String workingDurationTime, double tax, int Productcheck) {
        // An empty list shows a toast and skips this whole block, but the CPOS/newland, F20 and
        // "X990" chain after it still runs. A null list throws here and, with no try around the
        // method, reaches the caller.
        if (productList.size() > 0) {
            if (CommonUtils.getManufacturerAndModelName().contains("Vertex") || CommonUtils.getManufacturerAndModelName().contains("SPP") || CommonUtils.getManufacturerAndModelName().contains("MF9")) {
                // multiPayTaxAmount is passed through Math.round for Rennetix, tormerix, Pine Labs,
                // Bluetooth and Imin. Sunmi, Wi-Fi, USB, Pax, Ingenico, HP, F20 and Verifone get
                // the raw double as text. So 12.5 prints as "13" on the first group and "12.5" on
                // the second, and 10.0 prints as "10" against "10.0". The argument order also
                // differs per callee (netAmount comes before or after the text totals), so match
                // each signature rather than copying a neighbouring call.
                RennetixReceiptPrinter.printProductSummaryThroughRennetix(activity, productList, CommonUtils.changeDateFormat(fromDate), CommonUtils.changeDateFormat(toDate), String.valueOf(totalPrice), String.valueOf(totalDiscount), netAmount, String.valueOf(Math.round(multiPayTaxAmount)), String.valueOf(totalServiceCharge), workingDurationTime, String.valueOf(tax), Productcheck);
            } else if (CommonUtils.getManufacturerAndModelName().contains("tormerix")) {
                ReceiptPrinter4.watchDataProductSaleSummary(activity, productList, CommonUtils.changeDateFormat(fromDate), CommonUtils.changeDateFormat(toDate), netAmount, String.valueOf(totalPrice), String.valueOf(totalDiscount), String.valueOf(Math.round(multiPayTaxAmount)), String.valueOf(totalServiceCharge), workingDurationTime, String.valueOf(tax), Productcheck);
            } else if (CommonUtils.getManufacturerAndModelName().contains("newland N910")) {
                // The PaySwiff summary gets only the list, the dates and the working duration;
                // none of the totals or tax are passed.
                PaySwiffPrinter.printProductSummaryByPaySwiff(activity, productList, CommonUtils.changeDateFormat(fromDate), CommonUtils.changeDateFormat(toDate), workingDurationTime);
            }
            // Independent of the chain above and gated by isPinePos plus the
            // disable-default-printer preference.
            if (StringUtils.isPinePos() && !AppPreferences.getDisableDefaultPrinter(activity)) {
                ReceiptPrinter4.printProductSummaryByPineLabs(activity, productList, CommonUtils.changeDateFormat(fromDate), CommonUtils.changeDateFormat(toDate), String.valueOf(totalPrice), String.valueOf(totalDiscount), String.valueOf(Math.round(multiPayTaxAmount)), String.valueOf(totalServiceCharge), netAmount, workingDurationTime, String.valueOf(tax), Productcheck);
            }
            if (CommonUtils.getManufacturerAndModelName().contains("LENOVO Lenovo TB-8504X") || CommonUtils.getManufacturerAndModelName().contains("bbpos WiseposPlus")) {
                // Among the totals, the Mswipe call receives only tax, together with the printer
                // service and Productcheck.
                MswipeReceiptPrinter.printProductSalesSumary(activity, productList, CommonUtils.changeDateFormat(fromDate), CommonUtils.changeDateFormat(toDate), MainActivity.printerService, String.valueOf(tax), Productcheck);
            }
            //Sunmi
            PrintUtils.printSalesSummaryBySunmiPrinter(activity, null, PrinterManager.getInstance().getPrinterService(), productList, CommonUtils.changeDateFormat(fromDate), CommonUtils.changeDateFormat(toDate), String.valueOf(totalPrice), String.valueOf(totalDiscount), String.valueOf(multiPayTaxAmount), String.valueOf(totalServiceCharge), netAmount, workingDurationTime, String.valueOf(tax), Productcheck);

            //Bluetooth
            ReceiptPrinter4.printProductSalesByBluetoothPrinter(activity,MainActivity.bluetoothSockets, productList, CommonUtils.changeDateFormat(fromDate), CommonUtils.changeDateFormat(toDate), netAmount, String.valueOf(totalPrice), String.valueOf(totalDiscount), String.valueOf(Math.round(multiPayTaxAmount)), String.valueOf(totalServiceCharge), workingDurationTime, String.valueOf(tax), Productcheck);

            //for wifi
            ReceiptPrinter4.printProductSalesThroughWifiPrinter(activity, productList, CommonUtils.changeDateFormat(fromDate), CommonUtils.changeDateFormat(toDate), netAmount, String.valueOf(totalPrice), String.valueOf(totalDiscount),String.valueOf(multiPayTaxAmount), String.valueOf(totalServiceCharge), workingDurationTime, String.valueOf(tax), Productcheck);

            //USB
            ReceiptPrinter4.printProductSalesSummaryUsb(activity, productList, CommonUtils.changeDateFormat(fromDate), CommonUtils.changeDateFormat(toDate), String.valueOf(totalPrice), String.valueOf(totalDiscount), String.valueOf(multiPayTaxAmount), String.valueOf(totalServiceCharge), netAmount, workingDurationTime, String.valueOf(tax), Productcheck);

            //For Pax
            PrintUtils.printSalesSummaryByPaxPrinter(activity, productList, CommonUtils.changeDateFormat(fromDate), CommonUtils.changeDateFormat(toDate), String.valueOf(totalPrice), String.valueOf(totalDiscount), String.valueOf(multiPayTaxAmount), String.valueOf(totalServiceCharge), String.valueOf(netAmount), workingDurationTime, String.valueOf(tax), Productcheck);

            //imin
            if (CommonUtils.isMinDevice()) {
                if (QBApp.getInstance().getmIminPrintUtils() != null) {
                    // While another Imin job is flagged as running, nothing prints and no message
                    // is shown.
                    if (!QBApp.getInstance().getIminPrintRunning()) {
                        PrintUtils.printSalesSummaryByIminPrinter(activity, QBApp.getInstance().getmIminPrintUtils(), productList, CommonUtils.changeDateFormat(fromDate), CommonUtils.changeDateFormat(toDate), netAmount, String.valueOf(totalPrice), String.valueOf(totalDiscount), String.valueOf(Math.round(multiPayTaxAmount)), String.valueOf(totalServiceCharge), workingDurationTime, String.valueOf(tax), Productcheck);
                    }
                } else {
                    CommonUtils.showToast("Printing under process");
                }
            }
            //ingenico
            if (CommonUtils.getManufacturerAndModelName().contains("DX8000")) {
                try {
                    // The status is read once and logged when non-zero. The return then skips the
                    // HP block and the trailing chain, even though the list was not empty.
                    int status = QBApp.getInstance().getInGenicoPrinter(activity).getStatus();
                    if (status != 0) {
                        ErrorHelper.LogD("INGENICO_PRINTER_STATUS", "" + status);
                        return;
                    } else {
                        PrintUtils.printProductSalesSummaryByIngenicoPrinter(activity, QBApp.getInstance().getInGenicoPrinter(activity), productList, CommonUtils.changeDateFormat(fromDate), CommonUtils.changeDateFormat(toDate), String.valueOf(totalPrice), String.valueOf(totalDiscount), String.valueOf(multiPayTaxAmount), String.valueOf(totalServiceCharge), netAmount, workingDurationTime, String.valueOf(tax), Productcheck);
                    }
                } catch (Exception e) {
                    ErrorHelper.LogD("Exception", e.getMessage());
                }
            }
            //HP
            if (CommonUtils.getManufacturerAndModelName().contains("HP")) {
                try {
                    // Its own try logs an HP failure, and the trailing chain still runs.
                    ReceiptPrinter.printProductSalesSummaryByHpPrinter(activity, QBApp.getInstance().getPosPrinterHp(), productList, CommonUtils.changeDateFormat(fromDate), CommonUtils.changeDateFormat(toDate), String.valueOf(totalPrice), String.valueOf(totalDiscount), String.valueOf(multiPayTaxAmount), String.valueOf(totalServiceCharge), netAmount, workingDurationTime, String.valueOf(tax), Productcheck);
                } catch (Exception e) {
                    ErrorHelper.LogD("Exception", e.getMessage());
                }
            }

        } else {
            // Uses the toast overload that takes the activity. Code after the if/else still runs.
            CommonUtils.showToast(activity, "No item sell");
        }
        // Runs whether or not the list is empty, so these back ends are called even for a summary
        // with zero items. A "newland N910" name gets KotPrinter here, after PaySwiffPrinter
        // above.
        if (CommonUtils.getManufacturerAndModelName().contains("CPOS") || CommonUtils.getManufacturerAndModelName().contains("newland")) {//CPOS newland
            // KotPrinter gets no price or discount totals, only the list, the dates, the working
            // duration, tax and Productcheck.
            KotPrinter.printProductSalesSummary(activity, productList, CommonUtils.changeDateFormat(fromDate), CommonUtils.changeDateFormat(toDate), workingDurationTime, String.valueOf(tax), Productcheck);
        } else if (CommonUtils.getManufacturerAndModelName().contains("F20")) {
            // The handle is refreshed through checkPrinterOpen and stored in QBApp. Only a null
            // result skips the summary.
            QBApp.getInstance().setF20Printer(F20ReceiptPrinter.checkPrinterOpen(QBApp.getInstance().getF20Printer()));
            if (QBApp.getInstance().getF20Printer() != null) {
                F20ReceiptPrinter.printProductSummaryThroughF20Printer(activity, QBApp.getInstance().getF20Printer(), productList, CommonUtils.changeDateFormat(fromDate), CommonUtils.changeDateFormat(toDate), String.valueOf(totalPrice), String.valueOf(totalDiscount), String.valueOf(multiPayTaxAmount), String.valueOf(totalServiceCharge), netAmount, String.valueOf(tax), Productcheck);
            }
        } //Verifone
        else if (CommonUtils.getManufacturerAndModelName().contains("X990")) {
            if (QBApp.getInstance().getiPrinter() != null) {
                PrintUtils.printProductSalesSummaryThroughVerifone(activity, QBApp.getInstance().getiPrinter(), productList, CommonUtils.changeDateFormat(fromDate), CommonUtils.changeDateFormat(toDate), String.valueOf(totalPrice), String.valueOf(totalDiscount), String.valueOf(multiPayTaxAmount), String.valueOf(totalServiceCharge), netAmount, String.valueOf(tax), Productcheck);
            }
        }
    }

    /**
     * Prints stock levels for a list of products through device printers and every generic back
     * end. There is no try around the method, so failures outside the guarded blocks reach the
     * caller.
     */
    public void PrintStockLevel(String stockLevel, List<Product3> productList) {
        // The store name goes into a static field rather than an argument and is set before any
        // print call. It stays set after this method returns, and every StockLevelPrinter user
        // shares the one value.
        StockLevelPrinter.selectedStore = stockLevel;
        // Rennetix, tormerix and N910 form one chain, and the first match wins.
        if (CommonUtils.getManufacturerAndModelName().contains("Vertex") || CommonUtils.getManufacturerAndModelName().contains("SPP") || CommonUtils.getManufacturerAndModelName().contains("MF9")) {
            RennetixReceiptPrinter.printInventoryLevelThroughRennetix(activity, productList);
        } else if (CommonUtils.getManufacturerAndModelName().contains("tormerix")) {
            StockLevelPrinter.watchData(activity, productList);
        } else if (CommonUtils.getManufacturerAndModelName().contains("newland N910")) {
            StockLevelPrinter.printByPaySwiff(activity, productList);
        }
        // Exact substrings of the combined manufacturer and model name, as in the other methods.
        if (CommonUtils.getManufacturerAndModelName().contains("LENOVO Lenovo TB-8504X") || CommonUtils.getManufacturerAndModelName().contains("bbpos WiseposPlus")) {
            MswipeReceiptPrinter.printStockLevelMswipe(activity, productList, MainActivity.printerService);
        }
        // The PineLabs and PrinterManager routes are exclusive here: when the PineLabs condition
        // holds, printBySunmiPrinter is skipped. Otherwise printBySunmiPrinter runs on every
        // device.
        if (StringUtils.isPinePos() && !AppPreferences.getDisableDefaultPrinter(activity)) {
            StockLevelPrinter.printByPineLabsWithChunks(productList, 50);
        } else {
            StockLevelPrinter.printBySunmiPrinter(activity, null, PrinterManager.getInstance().getPrinterService(), productList);
        }
        //Bluetooth
        StockLevelPrinter.printByBluetoothPrinter(activity,  MainActivity.bluetoothSockets, productList);
        //Pax
        StockLevelPrinter.printByPaxPrinter(activity, productList);

        //For Wifi printer
        StockLevelPrinter.printThroughWifiPrinter(activity, productList);

        //USB
        ReceiptPrinter4.printInventoryUsb(activity, productList);

        //imin
        if (CommonUtils.isMinDevice()) {
            if (QBApp.getInstance().getmIminPrintUtils() != null) {
                // While another Imin job is flagged as running, nothing prints and no message is
                // shown.
                if (!QBApp.getInstance().getIminPrintRunning()) {
                    StockLevelPrinter.printByIminWithChunks(productList, 50, QBApp.getInstance().getmIminPrintUtils(), activity);
                }
            } else {
                CommonUtils.showToast("Printing under process");
            }
        }
        // A "newland N910" name matches "newland" here, after StockLevelPrinter.printByPaySwiff
        // above.
        if (CommonUtils.getManufacturerAndModelName().contains("CPOS") || CommonUtils.getManufacturerAndModelName().contains("newland")) {//CPOS newland
            KotPrinter.printInventoryReport(activity, productList);
        }
        //ingenico
        if (CommonUtils.getManufacturerAndModelName().contains("DX8000")) {
            try {
                // A non-zero status returns before the HP/F20/"X990" chain. A null printer throws
                // into this catch, and the chain still runs.
                if (QBApp.getInstance().getInGenicoPrinter(activity).getStatus() != 0) {
                    return;
                } else {
                    StockLevelPrinter.printByIngenicoPrinter(activity, QBApp.getInstance().getInGenicoPrinter(activity), productList);
                }

            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }
        //HP
        if (CommonUtils.getManufacturerAndModelName().contains("HP")) {
            // HP, F20 and "X990" form one chain where the first match wins. HP and "X990" have
            // their own try, while an F20 failure reaches the caller.
            try {
                ReceiptPrinter.printStockLevelThroughHpPrinter(activity, QBApp.getInstance().getPosPrinterHp(), productList);
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        } else if (CommonUtils.getManufacturerAndModelName().contains("F20")) {
            // The handle is refreshed through checkPrinterOpen and stored in QBApp before the null
            // check.
            QBApp.getInstance().setF20Printer(F20ReceiptPrinter.checkPrinterOpen(QBApp.getInstance().getF20Printer()));
            if (QBApp.getInstance().getF20Printer() != null) {
                F20ReceiptPrinter.printStockLevelThroughF20(activity, QBApp.getInstance().getF20Printer(), productList);
            }
        } else if (CommonUtils.getManufacturerAndModelName().contains("X990")) {
            try {
                if (QBApp.getInstance().getiPrinter() != null) {
                    VerifonePrinter.printByVerifonePrinter(activity, QBApp.getInstance().getiPrinter(), productList);
                }
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }
    }

    public void printStock(StockTransaction stock) {
        // Rennetix, tormerix and CPOS/newland form one chain, so a name matching several gets only
        // the first. An N910 name takes the PrinterModule branch.
        if (CommonUtils.getManufacturerAndModelName().contains("Vertex") || CommonUtils.getManufacturerAndModelName().contains("SPP") || CommonUtils.getManufacturerAndModelName().contains("MF9")) {
            RennetixReceiptPrinter.printStockThroughRennetix(activity, stock);
        } else if (CommonUtils.getManufacturerAndModelName().contains("tormerix")) {
            StockFormatter.watchData(activity, stock);
        } else if (CommonUtils.getManufacturerAndModelName().contains("CPOS") || CommonUtils.getManufacturerAndModelName().contains("newland")) {//CPOS newland
            KotPrinter.printInventoryData(activity, stock);
        }
        // Independent of the chain above, so a name matching both prints twice.
        if (CommonUtils.getManufacturerAndModelName().contains("LENOVO Lenovo TB-8504X") || CommonUtils.getManufacturerAndModelName().contains("bbpos WiseposPlus")) {
            MswipeReceiptPrinter.printStockOperations(activity, stock, MainActivity.printerService);
        }
        // The PineLabs and PrinterManager routes are exclusive, as in PrintStockLevel:
        // printtransationnBySunmiPrinter runs only when the PineLabs condition fails.
        if (StringUtils.isPinePos() && !AppPreferences.getDisableDefaultPrinter(activity)) {
            StockFormatter.PrintThroughPinelabDevice(activity, stock);
        } else {
            PrintUtils.printtransationnBySunmiPrinter(activity, null, PrinterManager.getInstance().getPrinterService(), stock);
        }
        //USB
        StockFormatter.printTransactionThroughUsb(activity, stock);

        //Pax
        PrintUtils.printtransationnByPaxPrinter(activity, stock);
        //Bluetooth
        StockFormatter.printReceiptByBluetoothPrinter(activity, MainActivity.bluetoothSockets, stock, false);
        //For Wifi printer
        StockFormatter.printThroughWifiPrinter(activity, stock, false);

        //imin
        if (CommonUtils.isMinDevice()) {
            // No running check: the stock transaction goes to Imin whenever the print utils exist.
            if (QBApp.getInstance().getmIminPrintUtils() != null) {
                PrintUtils.printTransationnByImin(activity, QBApp.getInstance().getmIminPrintUtils(), stock);
            }
        }
        //ingenico
        if (CommonUtils.getManufacturerAndModelName().contains("DX8000")) {
            try {
                // A non-zero status returns before the HP/F20/"X990" chain. A null printer throws
                // into this catch, which logs it, and the chain still runs.
                if (QBApp.getInstance().getInGenicoPrinter(activity).getStatus() != 0) {
                    return;
                } else {
                    PrintUtils.printTransationnByInGenicoPrinter(activity, QBApp.getInstance().getInGenicoPrinter(activity), stock);
                }
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }
        //Hp
        if (CommonUtils.getManufacturerAndModelName().contains("HP")) {
            // Its own try logs an HP failure. F20 and "X990" failures reach the caller, since the
            // method has no try of its own.
            try {
                ReceiptPrinter.printInventoryThroughHpPrinter(activity, QBApp.getInstance().getPosPrinterHp(), stock);
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        } else if (CommonUtils.getManufacturerAndModelName().contains("F20")) {
            // The handle is refreshed through checkPrinterOpen and stored in QBApp. Only a null
            // result skips the print.
            QBApp.getInstance().setF20Printer(F20ReceiptPrinter.checkPrinterOpen(QBApp.getInstance().getF20Printer()));
            if (QBApp.getInstance().getF20Printer() != null) {
                F20ReceiptPrinter.printInventoryThroughF20(activity, QBApp.getInstance().getF20Printer(), stock);
            }
        } else if (CommonUtils.getManufacturerAndModelName().contains("X990")) {
            if (QBApp.getInstance().getiPrinter() != null) {
                VerifonePrinter.printInventoryThroughVerifone(activity, QBApp.getInstance().getiPrinter(), stock);
            }
        }
    }
    
    /**
     * Prints to exactly one printer: Ingenico for DX8000, Verifone for X990, and Rennetix for any
     * other name.
     */
    public void printSettlementBatchDetails(JSONObject data) {
        // A null printer or non-zero status prints nothing, and the Rennetix else branch is not
        // tried for a "DX8000" name.
        if (CommonUtils.getManufacturerAndModelName().contains("DX8000")) {
            try {
                if (QBApp.getInstance().getInGenicoPrinter(activity) != null && QBApp.getInstance().getInGenicoPrinter(activity).getStatus() == 0) {
                    IngenicoReceiptPrinter.printSettlementBatchDetailsByIngenico(activity, QBApp.getInstance().getInGenicoPrinter(activity), data);

                }
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        } else if (CommonUtils.getManufacturerAndModelName().contains("X990")) {
            // With a null iPrinter the method does nothing at all for an "X990" name.
            if (QBApp.getInstance().getiPrinter() != null) {
                try {
                    // Defaults to an empty object, so the Verifone call receives a non-null
                    // summary when the "settlementSummary" key is absent.
                    JSONObject settleMentSummary = new JSONObject();
                    // If the key holds something other than a JSON object, getJSONObject throws
                    // JSONException. The catch logs it, and nothing is printed. A null data object
                    // fails here the same way.
                    if (data.has("settlementSummary")) {
                        settleMentSummary = data.getJSONObject("settlementSummary");
                    }
                    VerifonePrinter.printSettlementBatchDetailsByVerifone(activity, data, QBApp.getInstance().getiPrinter(), "" , settleMentSummary);
                } catch (Exception e) {
                    ErrorHelper.LogD("Exception", e.getMessage());
                }
            }
        } else {
            // Any name without "DX8000" or "X990" lands here. There is no try, so a failure in the
            // Rennetix call reaches the caller.
            RennetixReceiptPrinter.printSettlementBatchDetailsByRennetix(activity, data);
        }
    }

    /**
     * Prints a settlement summary on exactly one printer: Verifone, Ingenico, or Rennetix for
     * every other name.
     */
    public void printSettlementSummaryDetails(JSONObject data) {
        // The preference is read with the QBApp instance as context, not the stored activity.
        // Turning it on suppresses all three back ends here, while elsewhere it gates only the
        // PineLabs routes.
        if(AppPreferences.getDisableDefaultPrinter(QBApp.getInstance())) return;
        try {

            // "X990" is tested first here, the reverse of printSettlementBatchDetails. A name
            // containing both strings prints its summary through Verifone but its batch details
            // through Ingenico.
            if (CommonUtils.getManufacturerAndModelName().contains("X990")) {
                VerifonePrinter.printSettlementSummaryDetails(activity, data, QBApp.getInstance().getiPrinter());
            } else if (CommonUtils.getManufacturerAndModelName().contains("DX8000")) {
                IngenicoReceiptPrinter.printSettlementSummaryDetailsByIngenico(activity, data, QBApp.getInstance().getInGenicoPrinter(activity));
            } else {
                RennetixReceiptPrinter.printSettlementSummaryDetails(activity, data);
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Prints a cash declaration on at most one device printer, chosen by the first matching
     * branch; no Bluetooth, Wi-Fi, USB or PrinterManager call is made. The activity parameter
     * shadows the field, so every callee gets the argument, not the stored activity.
     */
    public void printCashDeclaration(Activity activity, boolean isNetsOrder, double creditCardTotalPayAmount, String enchange, double cash, double change, String user, double paymentTotal) {
        try {
            // F20 is tested first, so an F20 device for which isPinePos or isMinDevice is also
            // true prints only through F20. The handle is refreshed and stored before the null
            // check.
            if (CommonUtils.getManufacturerAndModelName().contains("F20")) {
                QBApp.getInstance().setF20Printer(F20ReceiptPrinter.checkPrinterOpen(QBApp.getInstance().getF20Printer()));
                if (QBApp.getInstance().getF20Printer() != null) {
                    CashDeclarationPrinter.printCashDeclarationByF20Printer(activity, isNetsOrder, creditCardTotalPayAmount, enchange, cash, change, user, paymentTotal, QBApp.getInstance().getF20Printer());
                }
            } else if (CommonUtils.getManufacturerAndModelName().contains("PAX") || StringUtils.isPinePos()) {
                CashDeclarationPrinter.printCashDeclearationPineLabs(activity, isNetsOrder, creditCardTotalPayAmount, enchange, cash, change, user, paymentTotal);

            } else if (CommonUtils.isMinDevice()) {
                if (QBApp.getInstance().getmIminPrintUtils() != null) {
                    // While another Imin job is flagged as running, only a toast is shown and
                    // nothing prints.
                    if (!QBApp.getInstance().getIminPrintRunning()) {
                        CashDeclarationPrinter.printCashDeclarationByIminPrinter(activity, isNetsOrder, creditCardTotalPayAmount, enchange, cash, change, user, paymentTotal, QBApp.getInstance().getmIminPrintUtils());
                    } else {
                        CommonUtils.showToast("Printing under process");
                    }
                }
            } else if (CommonUtils.getManufacturerAndModelName().contains("DX8000")) {
                // A null printer or non-zero status prints nothing.
                if (QBApp.getInstance().getInGenicoPrinter(activity) != null && QBApp.getInstance().getInGenicoPrinter(activity).getStatus() == 0) {
                    CashDeclarationPrinter.printCashDeclarationByInGenicoPrinter(activity, isNetsOrder, creditCardTotalPayAmount, enchange, cash, change, user, paymentTotal, QBApp.getInstance().getInGenicoPrinter(activity));
                } else {
                    return;
                }
            } else if (CommonUtils.getManufacturerAndModelName().contains("X990")) {
                // The inner try logs a Verifone failure itself, so it never reaches the outer
                // catch.
                try {
                    if (QBApp.getInstance().getiPrinter() != null) {
                        CashDeclarationPrinter.printCashDeclarationByVeriFone(activity, isNetsOrder, creditCardTotalPayAmount, enchange, cash, change, user, paymentTotal, QBApp.getInstance().getiPrinter());
                    }
                } catch (Exception e) {
                    ErrorHelper.LogD("Exception", e.getMessage());
                }
            } else if (CommonUtils.getManufacturerAndModelName().contains("CPOS") || CommonUtils.getManufacturerAndModelName().contains("newland")) {
                CashDeclarationPrinter.printCashDeclarationByNewLandOrCPOS(activity, isNetsOrder, creditCardTotalPayAmount, enchange, cash, change, user, paymentTotal);
            }
        } catch (Exception e) {
            // Unlike the other methods, failures are printed as a stack trace rather than passed
            // to ErrorHelper.LogD.
            e.printStackTrace();
        }
    }

    /**
     * Prints a device settlement summary through at most one of two routes. Every exception is
     * caught and logged under its own tag.
     */
    public void printDeviceSettlementSummary(Map<String, String> mainObj) {
        try {
            // isPinePrinter is checked before isPinePos. When it is true, the Pax settlement call
            // runs, and the preference check below is never reached.
            if (CommonUtils.isPinePrinter()) {
               // The printer list is fetched only in this branch and only the Pax call uses it.
               List<PrinterSettings> printers = PrinterDao.getPrinterList();
                PrintUtils.printDeviceSettlementByPax(activity, mainObj, printers);
            } else if (StringUtils.isPinePos() && !AppPreferences.getDisableDefaultPrinter(activity)) {
                ReceiptPrinter4.printDeviceSettlementThroughPineLabs(activity, mainObj);
            }
        } catch (Exception e) {
            // Uses the "Device Settlement Print" tag rather than "Exception", so these failures
            // are logged under a different tag from the other methods.
            ErrorHelper.LogD("Device Settlement Print", e.getMessage());
        }

    }
}
