/*
 * Prints one cash-declaration slip on several POS terminal printers, with one static method per
 * printer SDK; all take the same slip values plus, where needed, that SDK's printer object. Each
 * method builds a centered header block (shop header, separator, title, Open or Close) and then a
 * left-aligned detail block with time, user, device ID and amounts, so a change to the slip
 * wording must be repeated in every method. The Pine Labs method packs the blocks into a JSON
 * print request and hands it to the calling activity; the others queue their work on TaskExecutor
 * and drive the printer inside that task. No method returns a result: failures are caught and only
 * logged or printed.
 */
package com.ixvefen.application.mpos.PrinterIntegration;

import com.ixvefen.application.mpos.utils.PrintUtils;
import com.ixvefen.application.mpos.utils.KotPrinter;
import android.app.Activity;
import android.os.RemoteException;

import com.ixvefen.application.mpos.PrinterIntegration.f20.F20ReceiptPrinter;
import com.ixvefen.application.mpos.activities.CashDeclaration.NewCashDeclarationActivity;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.PrinterDao;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.verifone.VerifonePrinter;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.models.PrinterSettings;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.TaskExecutor;
import com.bellevan.library.smartpos.printer.OnPrinterCallback;
import com.bellevan.library.smartpos.printer.b_2;
import com.galvedex.printerlib.IminPrintUtils;
import com.newland.sdk.module.printer.Alignment;
import com.newland.sdk.module.printer.PrintScriptUtil;
import com.brirara.apiservice.aidl.printer.OnPrintListener;
import com.brirara.apiservice.aidl.printer.UPrinter;
import com.vfi.smartpos.deviceservice.aidl.IPrinter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

public class CashDeclarationPrinter {

    /**
     * 打印现金申报(PineLabs)
     */
    public static void printCashDeclearationPineLabs(Activity activity, boolean open, double amount, String username, double amount_bill, double diff_amount, String remark, double previousOpenAMount) {

        // Any exception while building the request, including from the device ID or chain lookups,
        // is caught below and only its message is logged, so the caller gets neither a print nor
        // an error.
        try {

            // Three print entries are built in turn: header text, centered title, then the
            // left-aligned detail block, and they are appended to Dataarray in that order.
            JSONObject PrintDataObj = new JSONObject();
            JSONObject PrintDataObj1 = new JSONObject();
            JSONObject PrintDataObj2 = new JSONObject();
            JSONObject PayLoadDataObj = new JSONObject();
            JSONArray Dataarray = new JSONArray();


            // Header for size 58 followed by a 31-column separator, the same pair the F20 and
            // VeriFone paths use; trim() below removes the trailing newline.
            String body = PrintUtils.getPrintingHeader(58) + PrintUtils.getLineData(31) + "\n";

            PrintDataObj.put("PrintDataType", "0");
            // The header and detail entries declare width 32, while the title entry declares 24.
            PrintDataObj.put("PrinterWidth", "32");
            PrintDataObj.put("IsCenterAligned", true);
            PrintDataObj.put("DataToPrint", body.trim());
            PrintDataObj.put("ImagePath", "0");
            PrintDataObj.put("ImageData", "0");

            Dataarray.put(PrintDataObj);

            String bodyCenter = "Cash Declaration\n";
            // Open gets no newline and Close gets one, but trim() removes that difference, so
            // DataToPrint is "Cash Declaration\nOpen" or "Cash Declaration\nClose".
            bodyCenter += open ? "Open" : "Close\n";

            PrintDataObj1.put("PrintDataType", "0");
            PrintDataObj1.put("PrinterWidth", "24");
            PrintDataObj1.put("IsCenterAligned", true);
            PrintDataObj1.put("DataToPrint", bodyCenter.trim());
            PrintDataObj1.put("ImagePath", "0");
            PrintDataObj1.put("ImageData", "0");

            Dataarray.put(PrintDataObj1);

            // Doubles use Java's default formatting, so an amount of 1500 prints as "1500.0", and
            // a null username or remark prints as "null".
            String item = PrintUtils.getLineData(31) + "\n";
            item += "Time : " + CommonUtils.getReadableDateTime() + "\n";
            item += "User: " + username + "\n";
            item += "Device ID: " + DatabaseHelper.getsInstance(QBApp.getInstance()).getDeviceID() + "\n";
            // A close slip takes the opening figure from previousOpenAMount and treats amount as
            // the declared cash; diff_amount is printed as passed in, not computed, so opening
            // 500, declared 1200, system 1250 and variance -50 print in that order.
            if(!open){
                item += "Opening Tendered Amount: " + previousOpenAMount + "\n";
                item += "Declared Amount: " + amount + "\n";
                item += "System Amount: " + amount_bill + "\n";
                item += "Variance Amount: " + diff_amount + "\n";
                item += "Remarks: " + remark + "\n";
            }else{
                // An open slip has a single amount line, and here amount itself is the opening
                // figure; amount_bill, diff_amount, remark and previousOpenAMount are ignored.
                item += "Opening Tendered Amount: " + amount + "\n";
            }
            item += PrintUtils.getLineData(31) + "\n";

            PrintDataObj2.put("PrintDataType", "0");
            PrintDataObj2.put("PrinterWidth", "32");
            PrintDataObj2.put("IsCenterAligned", false);
            PrintDataObj2.put("DataToPrint", item.trim());
            PrintDataObj2.put("ImagePath", "0");
            PrintDataObj2.put("ImageData", "0");

            Dataarray.put(PrintDataObj2);

            JSONObject headerObj = new JSONObject();
            // The request header carries the chain's Pine Labs API key as ApplicationId, with
            // fixed user, method and version values.
            headerObj.put("ApplicationId", ChainReceiptSync.getChainInfo().getPineLabsApiKey());
            headerObj.put("UserId", "StoreApp");
            headerObj.put("MethodId", "1002");
            headerObj.put("VersionNo", "1.0");


            JSONObject DetailObj = new JSONObject();

            // The reference number is the current time in milliseconds, so two requests built
            // within the same millisecond share it.
            DetailObj.put("PrintRefNo", System.currentTimeMillis());
            DetailObj.put("SavePrintData", false);


            DetailObj.put("Data", Dataarray);


            PayLoadDataObj.put("Header", headerObj);
            PayLoadDataObj.put("Detail", DetailObj);

            // Only these two activity types are given the payload; with any other activity the
            // request is built and then dropped without any message.
            if (activity instanceof NewCashDeclarationActivity) {
                ((NewCashDeclarationActivity) activity).sendPrintData(PayLoadDataObj);
            }
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).sendPrintData(PayLoadDataObj);
            }

        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    public static void printCashDeclarationByF20Printer(Activity activity, boolean open, double amount, String username, double amount_bill, double diff_amount, String remark, double previousOpenAMount, b_2 printer) {
        // Printing runs inside a TaskExecutor task, so its outcome never reaches the caller, and
        // exceptions are caught inside the task.
        TaskExecutor.getInstance().executeTask(new Runnable() {
            @Override
            public void run() {
                try {
                    // The font is set before any text is added, so both blocks use it.
                    F20ReceiptPrinter.setFont(activity, printer);
                    String body = PrintUtils.getPrintingHeader(58) + PrintUtils.getLineData(31);
                    body += "Cash Declaration\n";
                    body += open ? "Open\n" : "Close\n";

                    // The align style is set before each printStr call, 2 for the header and 1 for
                    // the details, so each block depends on the call just before it.
                    printer.setAlignStyle(2);
                    printer.printStr(body);

                    String item = PrintUtils.getLineData(31) + "\n";
                    item += "Time : " + CommonUtils.getReadableDateTime() + "\n";
                    item += "User: " + username + "\n";
                    item += "Device ID: " + DatabaseHelper.getsInstance(QBApp.getInstance()).getDeviceID() + "\n";
                    if(!open){
                        item += "Opening Tendered Amount: " + previousOpenAMount + "\n";
                        item += "Declared Amount: " + amount + "\n";
                        item += "System Amount: " + amount_bill + "\n";
                        item += "Variance Amount: " + diff_amount + "\n";
                        item += "Remarks: " + remark + "\n";
                    }else{
                        item += "Opening Tendered Amount: " + amount + "\n";
                    }

                    item += PrintUtils.getLineData(31) + "\n";
                    printer.setAlignStyle(1);
                    printer.printStr(item);
                    // print() is called once, after both blocks have been added, and its callback
                    // reports the outcome.
                    printer.print(new OnPrinterCallback() {
                        @Override
                        public void onSuccess() {
                            ErrorHelper.LogD("Success", "Success");
                            // On success, the app's stored F20 printer is replaced by whatever
                            // checkPrinterOpen returns for it, and later prints use that object.
                            QBApp.getInstance().setF20Printer(F20ReceiptPrinter.checkPrinterOpen(QBApp.getInstance().getF20Printer()));

                        }

                        @Override
                        public void onError(int i) {
                            // Errors only log the numeric code; nothing is retried or shown to the
                            // user.
                            ErrorHelper.LogD("Error", i + "");
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    public static void printCashDeclarationByIminPrinter(Activity activity, boolean open, double amount, String username, double amount_bill, double diff_amount, String remark, double previousOpenAMount, IminPrintUtils printer) {
        TaskExecutor.getInstance().executeTask(new Runnable() {
            @Override
            public void run() {
                try {

                    // One complete slip, with cut and cash drawer opening, is printed for each
                    // saved printer entry that matches iMin, so two matches give two slips and no
                    // match gives none.
                    List<PrinterSettings> printerSettings = PrinterDao.getPrinterList();

                    for (PrinterSettings print : printerSettings) {
                        // The model test is case-sensitive ("iMin" must appear as written), while
                        // the name test ignores case but must equal "iMin" in full.
                        if (print.getPrinterModel().contains("iMin") || print.getPrinterName().equalsIgnoreCase("iMin")) {
                            // Defaults apply to any print size other than 80: 31 columns, text
                            // size 24, page format 1.
                            int lineSize = 31;
                            int size = print.getPrintSize();
                            printer.setTextSize(24);
                            printer.setPageFormat(1);
                            // Size 80 switches to 43 columns, text size 26, page format 0 and QR
                            // size 10; a size of 58 keeps the defaults.
                            if (size == 80) {
                                lineSize = 43;
                                printer.setTextSize(26);
                                printer.setPageFormat(0);
                                printer.setQrCodeSize(10);
                            }

                            // The app-wide running flag is held for the whole slip and cleared
                            // after the cash box opens, and is also cleared in the catch so that a
                            // failure partway does not leave it set.
                            QBApp.getInstance().setIminPrintRunning(true);

                            printer.setAlignment(1);
                            // The configured size goes to the header unchanged, while the
                            // separators use lineSize, so both follow the paper chosen above.
                            String body = PrintUtils.getPrintingHeader(size) + PrintUtils.getLineData(lineSize);
                            body += "Cash Declaration\n";
                            body += open ? "Open\n" : "Close\n";
                            printer.printText(body);

                            String item = PrintUtils.getLineData(lineSize) + "\n";
                            item += "Time : " + CommonUtils.getReadableDateTime() + "\n";
                            item += "User: " + username + "\n";
                            item += "Device ID: " + DatabaseHelper.getsInstance(QBApp.getInstance()).getDeviceID() + "\n";
                            if(!open){
                                item += "Opening Tendered Amount: " + previousOpenAMount + "\n";
                                item += "Declared Amount: " + amount + "\n";
                                item += "System Amount: " + amount_bill + "\n";
                                item += "Variance Amount: " + diff_amount + "\n";
                                item += "Remarks: " + remark + "\n";
                            }else{
                                item += "Opening Tendered Amount: " + amount + "\n";
                            }
                            item += PrintUtils.getLineData(lineSize) + "\n";
                            printer.setAlignment(0);

                            printer.printText(item);
                            // After both blocks, the paper is fed by 50 and fully cut before the
                            // cash drawer is opened.
                            printer.printAndFeedPaper(50);
                            printer.fullCut();

                            com.galvedex.device.CashDrawer.opencashBox();
                            QBApp.getInstance().setIminPrintRunning(false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    QBApp.getInstance().setIminPrintRunning(false);
                }
            }
        });

    }

    public static void printCashDeclarationByInGenicoPrinter(Activity activity, boolean open, double amount, String username, double amount_bill, double diff_amount, String remark, double previousOpenAMount, UPrinter printer) {

        TaskExecutor.getInstance().executeTask(new Runnable() {
            @Override
            public void run() {
                try {
                    // With a null printer the task does nothing and logs nothing.
                    if (printer != null) {

                        // This path uses 32-column separators where the F20 and VeriFone paths use
                        // 31.
                        String body = PrintUtils.getPrintingHeader(58) + PrintUtils.getLineData(32);
                        body += "Cash Declaration\n";
                        body += open ? "Open\n" : "Close\n";
                        // 1: 居中
                        printer.addText(1, body);

                        String item = PrintUtils.getLineData(32) + "\n";
                        item += "Time : " + CommonUtils.getReadableDateTime() + "\n";
                        item += "User: " + username + "\n";
                        item += "Device ID: " + DatabaseHelper.getsInstance(QBApp.getInstance()).getDeviceID() + "\n";
                        if(!open){
                            item += "Opening Tendered Amount: " + previousOpenAMount + "\n";
                            item += "Declared Amount: " + amount + "\n";
                            item += "System Amount: " + amount_bill + "\n";
                            item += "Variance Amount: " + diff_amount + "\n";
                            item += "Remarks: " + remark + "\n";
                        }else{
                            item += "Opening Tendered Amount: " + amount + "\n";
                        }
                        item += PrintUtils.getLineData(32) + "\n";
                        // 0: 左对齐
                        printer.addText(0, item);

                        // feedLine and startPrint come after both addText calls, so both blocks
                        // are part of the job.
                        printer.feedLine(4);
                        // Both listener methods are empty, so neither completion nor a printer
                        // error code is logged or reported.
                        printer.startPrint(new OnPrintListener.Stub() {
                            @Override
                            public void onFinish() throws RemoteException {

                            }

                            @Override
                            public void onError(int error) throws RemoteException {

                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void printCashDeclarationByVeriFone(Activity activity, boolean open, double amount, String username, double amount_bill, double diff_amount, String remark, double previousOpenAMount, IPrinter printer) {
        TaskExecutor.getInstance().executeTask(new Runnable() {
            @Override
            public void run() {
                // There is no null check on the printer here; if it is null, the first addText
                // throws and the catch only prints the stack trace.
                try {

                    String body = PrintUtils.getPrintingHeader(58) + PrintUtils.getLineData(31);
                    body += "Cash Declaration\n";
                    body += open ? "Open\n" : "Close\n";
                    // Alignment comes from VerifonePrinter helpers: the center format for the
                    // header and the left format for the details.
                    printer.addText(VerifonePrinter.normalCenterAlign(), body);

                    String item = PrintUtils.getLineData(31) + "\n";
                    item += "Time : " + CommonUtils.getReadableDateTime() + "\n";
                    item += "User: " + username + "\n";
                    item += "Device ID: " + DatabaseHelper.getsInstance(QBApp.getInstance()).getDeviceID() + "\n";
                    if(!open){
                        item += "Opening Tendered Amount: " + previousOpenAMount + "\n";
                        item += "Declared Amount: " + amount + "\n";
                        item += "System Amount: " + amount_bill + "\n";
                        item += "Variance Amount: " + diff_amount + "\n";
                        item += "Remarks: " + remark + "\n";
                    }else{
                        item += "Opening Tendered Amount: " + amount + "\n";
                    }
                    item += PrintUtils.getLineData(31) + "\n";
                    printer.addText(VerifonePrinter.normalLeftAlign(), item);

                    printer.feedLine(4);
                    // The job is started through VerifonePrinter.startPrintingValues only after
                    // both text blocks and the 4-line feed have been added.
                    VerifonePrinter.startPrintingValues(printer);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void printCashDeclarationByNewLandOrCPOS(Activity activity, boolean open, double amount, String username, double amount_bill, double diff_amount, String remark, double previousOpenAMount) {
        TaskExecutor.getInstance().executeTask(new Runnable() {
            @Override
            public void run() {
                try {
                    // The column count starts at 47 and drops to 31 only when the manufacturer and
                    // model string contains "newland N910" exactly as written, including case.
                    int size = 47;
                    if (CommonUtils.getManufacturerAndModelName().contains("newland N910")) {
                        size = 31;
                    }
                    PrintScriptUtil print = KotPrinter.initPrinter(activity);

                    // A null from initPrinter ends the task with a toast and no print.
                    if (print == null) {
                        CommonUtils.showToast("Printer not available");
                        return;
                    }
                    print.addFont(activity, "SimSun.ttf");

                    // The header size follows the column count, 58 for 31 columns and 80 for 47,
                    // so an N910 gets a size 58 header with 31-column separators.
                    String body = PrintUtils.getPrintingHeader(size == 31 ? 58 : 80) + PrintUtils.getLineData(size);
                    body += "Cash Declaration\n";
                    body += open ? "Open\n" : "Close\n";
                    KotPrinter.printData(print, Alignment.CENTER, false, body);

                    String item = PrintUtils.getLineData(size) + "\n";
                    item += "Time : " + CommonUtils.getReadableDateTime() + "\n";
                    item += "User: " + username + "\n";
                    item += "Device ID: " + DatabaseHelper.getsInstance(QBApp.getInstance()).getDeviceID() + "\n";
                    if(!open){
                        item += "Opening Tendered Amount: " + previousOpenAMount + "\n";
                        item += "Declared Amount: " + amount + "\n";
                        item += "System Amount: " + amount_bill + "\n";
                        item += "Variance Amount: " + diff_amount + "\n";
                        item += "Remarks: " + remark + "\n";
                    }else{
                        item += "Opening Tendered Amount: " + amount + "\n";
                    }
                    item += PrintUtils.getLineData(size) + "\n";
                    KotPrinter.printData(print, Alignment.LEFT, false, item);

                    // The feed, the cut and printByUtils run only after both text blocks have been
                    // added to the same script.
                    print.addPaperFeed(3);
                    KotPrinter.cutPaper(print);
                    KotPrinter.printByUtils(print);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
