/*
 * Sends a short test print, a welcome line plus the current date and time, to one of several
 * printer kinds. The supported kinds are a print service reached through IWoyouService, a list of
 * Bluetooth sockets written as raw bytes, an Epson printer through an ePOS-Print Builder, and a
 * network printer reached over TCP. Each method is static and works on its own. The Bluetooth path
 * sends every socket through printOrderBle, which uses intToByteArray to emit single command
 * bytes. Most failures are caught inside each method and reported by a log line or a toast rather
 * than thrown, while printOrderBle leaves them to its caller.
 */
package com.ixvefen.application.mpos.utils;

import android.app.Activity;
import android.bluetooth.BluetoothSocket;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.epson.eposprint.Builder;
import com.epson.eposprint.EposException;
import com.epson.eposprint.Print;

import java.io.DataOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.List;

import woyou.aidlservice.jiuiv5.ICallback;
import woyou.aidlservice.jiuiv5.IWoyouService;

public class TestPrintHelper {

    /**
     * 100 * 1000 = 100000, handed to Print.sendData as its timeout for the Epson test print.
     */
    static final int SEND_TIMEOUT = 100 * 1000;

    public static void printTestForSunmi(ICallback callback, IWoyouService service) {
        try {

            // Each call passes callback so the service reports results through it; 35 is passed as
            // the font size.
            service.printTextWithFont("Welcome, This is Test Print\n", "", 35, callback);
            service.printTextWithFont(CommonUtils.getCurrentDateTime() + "\n", "", 35, callback);
            // Alignment is set only after both text lines are queued, so it affects the three-line
            // feed and the dashed rule that follow, not the welcome text.
            service.setAlignment(0, callback);
            service.lineWrap(3, callback);
            service.printText("------------------------------\n", callback);

        } catch (Exception e) {
            // Any failure, including a remote call error from the service, is only logged, so the
            // caller is not told.
            ErrorHelper.LogD("Exception", e.getMessage());
        }

    }

    /**
     * An empty list shows only the test toast and sends nothing; a null list shows the
     * not-connected message instead.
     */
    public static void printTestForOther(Activity context, List<BluetoothSocket> blthSocketList){

        try {
            if (blthSocketList != null) {

                CommonUtils.showToast("TEST Printing");
                String stringData = "";

                stringData = "Welcome, This is Test Print\n";
                stringData = stringData + CommonUtils.getCurrentDateTime() + "\n\n";

                // Sockets are handled in list order, and one that is not yet connected is
                // connected first and given 500 ms before writing. An exception from any socket
                // leaves the loop, so later sockets get no print, and its message is toasted and
                // logged.
                for (BluetoothSocket bluetoothSocket : blthSocketList) {
                    if (!bluetoothSocket.isConnected()) {
                        bluetoothSocket.connect();
                        Thread.sleep(500);
                        printOrderBle(bluetoothSocket, stringData);
                    }
                    else {
                        printOrderBle(bluetoothSocket, stringData);
                    }

                }


            } else {
                CommonUtils.showToast(context, context.getString(R.string.printer_not_connected));
            }
        } catch (Exception e) {
            CommonUtils.showToast("" + e.getMessage());
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }
    /**
     * Writes the text as bytes in the platform default charset straight to the socket stream, then
     * writes six command bytes one at a time and flushes; I/O errors propagate to the caller.
     */
    public static void printOrderBle(BluetoothSocket blthSocket, String stringData) throws Exception {
        OutputStream outputStream = blthSocket.getOutputStream();
        PrintWriter writer = new PrintWriter(outputStream);

        outputStream.write(stringData.getBytes());
        writer.println(stringData);
        // write(int) sends only the low eight bits and intToByteArray returns the low byte, so
        // each call emits exactly the given value: 0xA2 becomes byte -94, which is written as
        // 0xA2.
        outputStream.write(intToByteArray(0x1D));
        outputStream.write(intToByteArray(0x68));
        outputStream.write(intToByteArray(0xA2));
        outputStream.write(intToByteArray(0x1D));
        outputStream.write(intToByteArray(0x77));
        outputStream.write(intToByteArray(0x02));
        outputStream.flush();

    }

    public static void printTestForEpson(Activity context) {
        // One-element arrays that sendData fills with the printer's status and battery state.
        int[] status = new int[1];
        int[] battery = new int[1];
        try
           {
                // Builder for the TM-T88V model; font, alignment, language and style come from
                // PrintUtils helpers given fixed indices.
                Builder builder = new Builder("TM-T88V", 0, context);
                builder.addTextFont(PrintUtils.getBuilderFont(2));
                builder.addTextAlign(PrintUtils.getBuilderAlign(1));
                builder.addTextLang(PrintUtils.getBuilderLanguage(10));
                builder.addTextSize(1, 1);
                builder.addTextStyle(0, PrintUtils.getBuilderStyleUnderline(), PrintUtils.getBuilderStyleBold(), 1);
                String stringData = "";

                stringData = "Welcome, This is Test Print\n";
                stringData = stringData + CommonUtils.getCurrentDateTime() + "\n\n";


                builder.addText(stringData);

             // With no printer held by QBApp the built data is dropped without any message; on
             // success the toast shows the status text for code 0.
             Print printer = QBApp.getEpsonPrinter();
             if (printer != null) {
                 printer.sendData(builder, SEND_TIMEOUT, status, battery);
                 CommonUtils.showToast(context, CommonUtils.getEposStatusText(0));
                   }

           }
              catch (EposException ex)
               {
                 // Only EposException is caught here, and its printer status picks the error text;
                 // other exceptions reach the caller.
                 CommonUtils.showToast(context, "Error " + CommonUtils.getEposStatusText(ex.getPrinterStatus()));
               }
    }

    public static void printTestForCloudPrinter(){

    }
    public static byte intToByteArray(int value) {
        // ByteBuffer writes big-endian, so index 3 holds the lowest byte: 0x1D gives {0,0,0,0x1D}
        // and returns 0x1D, while 0x1A2 would return 0xA2, dropping the higher bits.
        byte[] b = ByteBuffer.allocate(4).putInt(value).array();

        for (int k = 0; k < b.length; k++) {
        }

        return b[3];
    }

    /**
     * Connects on a new thread because Android does not allow network I/O on the main thread; this
     * method returns at once, before the connection or the print finishes.
     */
    public static void printThroughWifiPrinter(final Activity context, final String ipAddress){
        try {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    Socket cSocket = new Socket();
                    try {
                        // Port 9100 with a 3000 ms connect timeout; a timeout or a refused
                        // connection lands in the catch below.
                        cSocket.connect(new InetSocketAddress(ipAddress, Integer.parseInt("9100")),3000);
                        // dos and pw wrap the same socket stream: dos sends the two text lines
                        // unbuffered, then pw adds the cut bytes plus a line separator and is
                        // flushed before closing.
                        DataOutputStream dos = new DataOutputStream(cSocket.getOutputStream());
                        PrintWriter pw = new PrintWriter(cSocket.getOutputStream());
                        dos.write("Welcome to Sample POS\n".getBytes());
                        dos.write("Test Print\n".getBytes());

                        // ESC/POS paper cut command
                        char cutCommand[] = { 0x1d, 'V', 65, 16};
                        pw.println(cutCommand);

                        pw.flush();
                        pw.close();
                        dos.close();

                    } catch (final Exception e) {
                        // Toasts must be shown on the UI thread, so the message is posted there,
                        // while logging happens on this thread.
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CommonUtils.showToast("" + e.getMessage());
                            }
                        });

                        ErrorHelper.LogD("Exception", e.getMessage());
                    } finally {
                        try {
                            // Closing in finally releases the socket after both success and
                            // failure; an error on close is ignored.
                            cSocket.close();
                        } catch (Exception ignored) {
                        }
                    }
                }
            });
            thread.start();
        }catch (Exception e){
            // Only a failure in creating or starting the thread reaches here; connection errors
            // are handled inside run.
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }
}
