/*
 * A single shared print manager drives the printer through PosAccessoryManager. Callers queue
 * content with addTextToCurCache or addBmpToCurCache, usually after cleanCache has reset the
 * cache, PrintStack and the counters. print then starts the cache's conversion thread and a sender
 * thread that pulls PrintData from PrintStack and sends each payload as a 0x32 command with a
 * running sequence byte. sentCount, doneCount and the flags are shared between the caller's thread
 * and these background threads. The constructor sets the print gray level once.
 */
package com.tormerix.printService;

import android.graphics.Bitmap;

import com.tormerix.aidl.OnPrinterListener;
import com.tormerix.define.SdkConfig;
import com.tormerix.log.SdkLog;
import com.pos.sdk.accessory.PosAccessoryManager;
import com.pos.sdk.printer.PosPrinterInfo;
import com.pos.sdk.utils.PosByteArray;

public class PrintManager2 {
    private static PrintManager2 instance;

    private PosAccessoryManager accessoryManager = PosAccessoryManager.getDefault();
    private PrintEventListener eventListener = new PrintEventListener();
    private PosPrinterInfo printerInfo = new PosPrinterInfo();
    int spool = 0;
    boolean stopped = false;
    private PrintCache cache = null;
    private PrintParams defaultParams = null;
    private OnPrinterListener printListener = null;
    private int printState = 0;
    boolean finishing = false;
    boolean cancelled = false;
    /**
     * Incremented for each payload the sender thread sends, and compared with doneCount by the
     * completion watcher.
     */
    int sentCount = 0;
    int doneCount = 0;
    /**
     * Sequence byte placed in each 0x32 command. print resets it to 0x01 and each send increments
     * it, so it wraps from 0x7f to -128 because it is a byte.
     */
    byte sequence = 0x01;
    int mode = 1;

    /**
     * Has no methods of its own. cleanCache and print register it, and setPrintGray unregisters
     * it.
     */
    public class PrintEventListener implements PosAccessoryManager.EventListener {

    }


    /**
     * The default params are format 1, align 0 and line spacing 10. Gray level 1500 is sent once,
     * when the singleton is first created.
     */
    private PrintManager2(){
        cache = new PrintCache();
        defaultParams = new PrintParams(1, 0, 10);
        this.setPrintGray(1500);
    }

    /**
     * The instance is created on the first call and reused afterwards.
     */
    public static PrintManager2 getInstance(){
        if(instance == null){
            instance = new PrintManager2();
        }
        return instance;
    }

    /**
     * Params are deep-cloned so the caller can keep changing its PrintParams for later items, as
     * JsonPrintBuilder does.
     */
    public void addBmpToCurCache(Bitmap data, PrintParams params){
        cache.addBitmap(data, params.DeepClone());
    }

    public void addTextToCurCache(String data, PrintParams params){
        cache.addText(data, params.DeepClone());
    }

    /**
     * Call before queuing a new job. It clears queued chunks and converted data and resets
     * counters and flags, so a previous job's state does not carry over.
     */
    public void cleanCache(){

        cache.clean();
        PrintStack.getInstance().clear();
        sentCount = 0;
        doneCount = 0;
        stopped = false;
        finishing = false;
        cancelled = false;
        accessoryManager.registerListener(eventListener);
    }

    /**
     * onStart runs on the caller's thread before any work begins. Conversion and sending then both
     * run on background threads, so print returns at once.
     */
    public void print(OnPrinterListener listener){
        printListener = listener;
        listener.onStart();
        cache.doWork();
        accessoryManager.registerListener(eventListener);
        sequence = 0x01;
        new Thread(new Runnable() {
            @Override
            public void run() {
                printState = 0;
                // Polls PrintStack in a tight loop; status 0 means nothing is ready yet, and the
                // loop simply asks again.
                while(!stopped){
                    PrintData printData = PrintStack.getInstance().getPrintData();
                    SdkLog.printLog(this.getClass(),SdkLog.DEBUG,"获取打印队列状态  " + printData.getStatus());
                    if(printData.getStatus() == 1) {
                        sentCount++;
                        if(SdkConfig.getInstance().isGetSpNumApiExist()) {
                            // When the sp-number API exists, the Ex variant is called with spNum -
                            // 1 as its first argument; otherwise the plain variant is used.
                            accessoryManager.transmitRawCmdEx(SdkConfig.getInstance().spNum - 1, false, CommandBuilder.getCmd((byte) 0x32, printData.getData(), sequence), new PosByteArray());
                        }else {
                            accessoryManager.transmitRawCmd(false, CommandBuilder.getCmd((byte) 0x32, printData.getData(), sequence), new PosByteArray());
                        }
                        sequence++;
                    }else if(printData.getStatus() == 0){
                        // nothing ready yet, poll again
                    }else if(printData.getStatus() == 2){
                        // Status 2 ends the loop. The last payload is sent and the completion
                        // watcher started only when status 2 carries data; otherwise no onFinish
                        // is reported from here.
                        if(printData.getData() != null) {
                            sentCount++;
                            finishing = true;
                            // report completion once the done count stops changing
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // Each pass reads doneCount, waits 500 ms, then compares. If
                                    // doneCount has reached sentCount the watcher exits without
                                    // calling onFinish; if doneCount did not change during the
                                    // wait, onFinish is reported. For example, with sentCount 3,
                                    // doneCount staying at 1 gives onFinish, while doneCount 3
                                    // exits quietly.
                                    while(true){
                                        int count = doneCount;
                                        try {
                                            Thread.sleep(500);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                        if(doneCount == sentCount){
                                            break;
                                        }else if(doneCount == count){
                                            accessoryManager.getSpVersion();
                                            printListener.onFinish();
                                            break;
                                        }
                                    }
                                }
                            }).start();
                            // The watcher is already running before this final payload goes out,
                            // and sentCount already counts it.
                            if(SdkConfig.getInstance().isGetSpNumApiExist()) {
                                accessoryManager.transmitRawCmdEx(SdkConfig.getInstance().spNum - 1, false, CommandBuilder.getCmd((byte) 0x32, printData.getData(), sequence), new PosByteArray());
                            }else {
                                accessoryManager.transmitRawCmd(false, CommandBuilder.getCmd((byte) 0x32, printData.getData(), sequence), new PosByteArray());
                            }
                            sequence++;
                        }
                        break;
                    }


                }
            }
        }).start();
    }

        /**
         * Sends the gray level as a 0x31 command with sequence 0x01, high byte first: 1500 gives 5
         * and 220, stored as byte -36. For values above 65535 the high bits are lost.
         */
        public void setPrintGray(int gray){
            byte data[] = new byte[4];
            data[0] = 0x41;
            data[1] = 0x02;
            data[2] = (byte) (gray / 256);
            data[3] = (byte) (gray % 256);
            // The listener is unregistered before this send and stays so until cleanCache or print
            // registers it again.
            accessoryManager.unregisterListener(eventListener);
            if(SdkConfig.getInstance().isGetSpNumApiExist()) {
                accessoryManager.transmitRawCmdEx(SdkConfig.getInstance().spNum - 1, true, CommandBuilder.getCmdGray((byte) 0x31, data, (byte) 0x01),new PosByteArray());
            }else {
                accessoryManager.transmitRawCmd(true, CommandBuilder.getCmdGray((byte) 0x31, data, (byte) 0x01), new PosByteArray());
            }

        }


}
