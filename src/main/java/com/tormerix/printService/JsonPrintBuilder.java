/*
 * Turns a JSON print description and a caller-supplied array of bitmaps into cached print chunks
 * held by PrintManager2. The constructor parses its string argument as JSON text.
 * AddToPrintService clears the manager's cache, reads every entry of the "spos" array into
 * PrintElement objects, then hands each one to addPrintItem in array order. addPrintItem changes
 * the single PrintParams it is given and queues text or a bitmap, and the manager deep-clones
 * those params, so each chunk keeps the settings in force when it was added. Nothing prints here;
 * printing starts when PrintManager2.print converts the cache.
 */
package com.tormerix.printService;

import android.graphics.Bitmap;

import com.tormerix.log.SdkLog;
import com.tormerix.verify.DataVerify;
import com.tormerix.zxing.utils.BarcodeUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonPrintBuilder {
    /**
     * Parsed print description; it stays null when the constructor's parse fails.
     */
    private JSONObject json = null;
    private List<PrintElement> items= null;
    /**
     * Images for JPG items, used in order. bitmapIndex points at the next unused one and advances
     * once per JPG item, so the array must hold at least as many bitmaps as there are JPG items.
     */
    private Bitmap bitmaps[] = null;
    private int bitmapIndex = 0;

    /**
     * The string is parsed as JSON text, not opened as a file. On JSONException the stack trace is
     * printed and both json and bitmaps stay null.
     */
    public JsonPrintBuilder(String filePath, Bitmap bitmaps[]){
        try {
            json = new JSONObject(filePath);
            this.bitmaps = bitmaps;
        }catch (JSONException e){
            e.printStackTrace();
        }

    }

    /**
     * Dispatches on content type: 1 is text, 2 is JPG, 4 is QR code and 3 is barcode. Type 0 only
     * logs, and any other type is ignored. Each of the four handled branches passes the height it
     * will use to DataVerify.verifyPrint, then sets alignment and queues the content.
     */
    private void addPrintItem(PrintElement item, PrintParams printParams) {
        switch (item.getContentType()) {
            case 1: // text
                SdkLog.printLog(this.getClass(), SdkLog.DEBUG, "-------增加文本打印数据------");
                SdkLog.printLog(this.getClass(), SdkLog.DEBUG, "-------Add text print data------");
                // Font size picks a format code, with a separate code for bold, and sizes other
                // than 16, 24 and 36 are treated like 24. The height passed to verifyPrint is the
                // size plus the line spacing, except for size 36, which reports 32. With linespace
                // 10, a size-24 item reports 34 and a size-36 item reports 42.
                switch (item.getSize()) {
                    case 16:
                        if(item.getBold()) {
                            printParams.setFormat(0x0a);
                        }else {
                            printParams.setFormat(0x00);
                        }
                        DataVerify.getInstance().verifyPrint(16 + printParams.getLinespace());
                        break;

                    case 24:
                        if(!item.getBold()) {
                            printParams.setFormat(0x01);
                        }else {
                            printParams.setFormat(0x0b);
                        }
                        DataVerify.getInstance().verifyPrint(24 + printParams.getLinespace());
                        break;

                    case 36:
                        if(item.getBold()) {
                            printParams.setFormat(0x0c);
                        }else {
                            printParams.setFormat(0x02);
                        }
                        DataVerify.getInstance().verifyPrint(32 + printParams.getLinespace());
                        break;

                    default:
                        if(!item.getBold()) {
                            printParams.setFormat(0x01);
                        }else {
                            printParams.setFormat(0x0b);
                        }
                        DataVerify.getInstance().verifyPrint(24 + printParams.getLinespace());
                        break;
                }

                // Positions 5, 6 and 7 set align 0, 1 and 2. Any other position leaves align as
                // the previous item set it, because the same PrintParams object is reused for
                // every item. Each content type below repeats this mapping.
                switch (item.getPosition()) {
                    case 5: // left
                        printParams.setAlign(0x00);
                        break;

                    case 6: // middle
                        printParams.setAlign(0x01);
                        break;

                    case 7: // right
                        printParams.setAlign(0x02);
                        break;

                    default:
                        break;
                }


                // The manager deep-clones printParams here, so changes made for later items do not
                // reach this chunk.
                PrintManager2.getInstance().addTextToCurCache(item.getContent(), printParams);
                break;

            case 2: // JPG
                SdkLog.printLog(this.getClass(), SdkLog.DEBUG, "-------增加JPG打印数据------");
                SdkLog.printLog(this.getClass(), SdkLog.DEBUG, "-------Adding JPG to print data------");
                switch (item.getPosition()) {
                    case 5:
                        printParams.setAlign(0x00);
                        break;

                    case 6:
                        printParams.setAlign(0x01);
                        break;

                    case 7:
                        printParams.setAlign(0x02);
                        break;

                    default:
                        break;
                }

                // The bitmap's pixel height is what gets verified. The index advances only after
                // the bitmap is queued.
                DataVerify.getInstance().verifyPrint(bitmaps[bitmapIndex].getHeight());
                PrintManager2.getInstance().addBmpToCurCache(bitmaps[bitmapIndex++], printParams);
                break;

            case 4: // QR code
                SdkLog.printLog(this.getClass(), SdkLog.DEBUG,"-------增加二维码打印数据------");
                SdkLog.printLog(this.getClass(), SdkLog.DEBUG,"-------Adding two-dimensional print data------");
                switch (item.getPosition()) {
                    case 5:
                        printParams.setAlign(0x00);
                        break;

                    case 6:
                        printParams.setAlign(0x01);
                        break;

                    case 7:
                        printParams.setAlign(0x02);
                        break;

                    default:
                        break;
                }

                // For QR codes the size is both the verified height and the dimension passed to
                // createQRCode.
                DataVerify.getInstance().verifyPrint(item.getSize());
                Bitmap bitmap = BarcodeUtils.createQRCode(item.getContent(), item.getSize());
                PrintManager2.getInstance().addBmpToCurCache(bitmap, printParams);
                break;

            case 3: // barcode
                SdkLog.printLog(this.getClass(), SdkLog.DEBUG,"-------增加一维码打印数据------");
                SdkLog.printLog(this.getClass(), SdkLog.DEBUG,"-------Adding one-dimensional print data------");
                switch (item.getPosition()) {
                    case 5:
                        printParams.setAlign(0x00);
                        break;

                    case 6:
                        printParams.setAlign(0x01);
                        break;

                    case 7:
                        printParams.setAlign(0x02);
                        break;

                    default:
                        break;
                }

                // Barcodes verify their explicit height, while both size and height go to
                // getBarcodeBMP.
                DataVerify.getInstance().verifyPrint(item.getHeight());
                Bitmap barcodeBitmap = BarcodeUtils.getBarcodeBMP(item.getContent(), item.getSize(), item.getHeight());
                PrintManager2.getInstance().addBmpToCurCache(barcodeBitmap, printParams);
                break;
            case 0: SdkLog.printLog(this.getClass(), SdkLog.DEBUG,"-------增加未知打印数据------");
                SdkLog.printLog(this.getClass(), SdkLog.DEBUG,"-------Adding unknown print data------");
                break;
            default:
                break;
        }
    }

    /**
     * Starts from an empty cache, so content from an earlier call never mixes in. cleanCache also
     * clears PrintStack and resets the manager's counters and flags.
     */
    public void AddToPrintService(PrintParams printParams){
        PrintManager2.getInstance().cleanCache();
        try {
            // Every element is parsed before any is queued. A JSONException while reading the
            // array, such as a missing "spos" key, skips the queuing loop entirely and leaves the
            // cache empty.
            items = new ArrayList<PrintElement>();
            JSONArray nameArray = json.getJSONArray("spos");
            for (int i = 0; i < nameArray.length(); i++) {
                SdkLog.printLog(this.getClass(), SdkLog.DEBUG, "获取第" + (i + 1) + "JSON数据");
                SdkLog.printLog(this.getClass(), SdkLog.DEBUG, "Get the " + (i + 1) + " JSON data");
                PrintElement printElement = new PrintElement((JSONObject) nameArray.opt(i));
                items.add(printElement);
            }
            // Reset so each call starts again with the first bitmap.
            bitmapIndex = 0;
            for (int i = 0; i < items.size(); i++) {
                addPrintItem(items.get(i), printParams);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
