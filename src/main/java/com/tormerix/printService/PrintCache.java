/*
 * Collects text and bitmap chunks in insertion order. On doWork it converts them to printer bytes
 * on a background thread that feeds PrintStack, which PrintManager2.print reads from.
 * PrintManager2 adds the chunks with params it has already cloned, and clean empties the list
 * before a new job.
 */
package com.tormerix.printService;

import android.graphics.Bitmap;

import com.tormerix.print.DataCollecter;
import com.tormerix.log.SdkLog;

import java.util.ArrayList;
import java.util.List;

public class PrintCache {
    private List<PrintChunk> items = null;

    public PrintCache(){
        items = new ArrayList<PrintChunk>();
    }

    public void addBitmap(Bitmap data, PrintParams params){
        items.add(new PrintChunk(data, params));
    }

    public void addText(String data, PrintParams params){
        items.add(new PrintChunk(data, params));
    }

    public void clean(){
        items.clear();
    }

    public void doWork(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Chunks are converted in the order they were added. A chunk holding anything
                // other than a String or a Bitmap is skipped.
                for(int i = 0 ; i < items.size(); i++){
                    PrintChunk chunk = items.get(i);
                    byte data[] = null;
                    if(chunk.getData() instanceof String){
                        SdkLog.printLog(this.getClass(), SdkLog.DEBUG, "文字数据 ");
                        data = DataCollecter.getTextPrintData((String)chunk.getData(),chunk.getParams());
                        SdkLog.printLog(this.getClass(), SdkLog.DEBUG, "添加文字数据 ");
                        // The line count is the byte length divided by 48 with the remainder
                        // dropped, so 960 bytes give 20 lines and 1000 bytes also give 20.
                        PrintStack.getInstance().add(new PrintChunk2(data,data.length/48));
                    }else if(chunk.getData() instanceof Bitmap) {
                        SdkLog.printLog(this.getClass(), SdkLog.DEBUG, "bitmap数据 ");
                        data = DataCollecter.getBmpPrintData((Bitmap) chunk.getData(), chunk.getParams());
                        SdkLog.printLog(this.getClass(), SdkLog.DEBUG, "添加bitmap数据 ");
                        PrintStack.getInstance().add(new PrintChunk2(data,data.length/48));
                    }

                }
                SdkLog.printLog(this.getClass(), SdkLog.DEBUG, "处理完毕，添加null ");
                // Pushed only after every chunk has been handled, so null is always the last entry
                // this batch adds to the stack.
                PrintStack.getInstance().add(null);
            }
        }).start();

    }
}
