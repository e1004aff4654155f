/*
 * Buffers converted print chunks in one shared list and hands them out in blocks of 48-byte rows.
 * Producers call add for each chunk, then add(null) once to mark the end of input. The consumer
 * polls getPrintData, which waits until at least DataCollecter.cacheLines undelivered rows exist
 * and then returns blocks of that size; after the end marker it returns the remainder as a final
 * block. copyLines does the copying and keeps readIndex and lineOffset as a cursor across calls.
 * clear resets everything for the next job, and only getPrintData is synchronized.
 */
package com.tormerix.printService;

import com.tormerix.log.SdkLog;
import com.tormerix.print.DataCollecter;
import com.tormerix.utils.HexUtil2;

import java.util.ArrayList;

public class PrintStack extends ArrayList<PrintChunk2> {

    private static PrintStack instance;
    /**
     * The cursor: readIndex is the chunk being read and lineOffset is the next line within that
     * chunk.
     */
    private int readIndex = 0;
    private int lineOffset = 0;
    /**
     * Counts only non-null chunks; the null end marker is still stored in the list but is not
     * counted here.
     */
    private int itemCount = 0;
    /**
     * totalLine is the sum of all chunk lines and usedLine is the lines already copied out; their
     * difference is what remains to deliver.
     */
    private int totalLine = 0;
    private int usedLine = 0;
    /**
     * Rows requested by the most recent getPrintData call.
     */
    int currentChunk = 0;
    boolean transmitFinished = false;

    private PrintStack() {

    }

    /**
     * Copies copyLine rows across chunk boundaries and advances the cursor as it goes. For
     * example, with chunks of 15 and 10 lines and a request for 20, it takes all 15 from chunk 0,
     * moves to chunk 1, takes 5 more and leaves lineOffset at 5. It returns null if the cursor
     * runs past the end of the list before the request is filled.
     */
    private byte[] copyLines(int copyLine) {
        // 私有，不加锁
        SdkLog.si(getClass(), SdkLog.logPrintEnabled, "CopyData");
        byte[] out = null;
        SdkLog.si(getClass(), SdkLog.logPrintEnabled, "copyLine " + copyLine);
        out = new byte[copyLine * 48];
        int copyedLine = 0;
        while (true) {
            SdkLog.si(getClass(), SdkLog.logPrintEnabled, "nowIndex " + readIndex);
            SdkLog.si(getClass(), SdkLog.logPrintEnabled, "nowLine " + lineOffset);
            if (copyedLine >= copyLine) {
                break;
            }
            if (size() <= readIndex) {
                out = null;
                break;
            }
            PrintChunk2 chunk = get(readIndex);

            int leftLine = chunk.getLine() - lineOffset;

            SdkLog.si(getClass(), SdkLog.logPrintEnabled, "leftLine " + leftLine);
            // A chunk with no lines left is skipped by moving the cursor on.
            if (leftLine <= 0) {
                SdkLog.si(getClass(), SdkLog.logPrintEnabled, "leftLine == 0 ");
                readIndex++;
                lineOffset = 0;
            } else if (leftLine >= copyLine - copyedLine) {
                SdkLog.si(getClass(), SdkLog.logPrintEnabled, "leftLine >= copyedLine");
                SdkLog.si(getClass(), SdkLog.logPrintEnabled, "copyLine " + copyLine);
                SdkLog.si(getClass(), SdkLog.logPrintEnabled, "copyedLine " + copyedLine);
                System.arraycopy(chunk.getData(), (lineOffset) * 48, out, copyedLine * 48 + 0, (copyLine - copyedLine) * 48);
                usedLine += copyLine - copyedLine;
                lineOffset += (copyLine - copyedLine);
                break;
            } else if (leftLine < copyLine - copyedLine) {
                SdkLog.si(getClass(), SdkLog.logPrintEnabled, "leftLine < copyedLine");
                SdkLog.si(getClass(), SdkLog.logPrintEnabled, "copyLine " + copyLine);
                SdkLog.si(getClass(), SdkLog.logPrintEnabled, "copyedLine " + copyedLine);
                System.arraycopy(chunk.getData(), (lineOffset) * 48, out, copyedLine * 48, (leftLine) * 48);
                usedLine += leftLine;
                copyedLine += leftLine;
                SdkLog.si(getClass(), SdkLog.logPrintEnabled, "totalIndex " + itemCount);
                // The cursor moves forward only when another counted chunk follows; on the last
                // chunk readIndex stays put and lineOffset goes back to 0.
                if (readIndex < (itemCount - 1)) {
                    readIndex++;
                }
                lineOffset = 0;
            }

        }
        return out;
    }

    public static PrintStack getInstance() {
        if (instance == null) {
            instance = new PrintStack();
        }
        return instance;
    }

    @Override
    public boolean add(PrintChunk2 chunk) {
        SdkLog.si(getClass(), SdkLog.logPrintEnabled, "打印队列收到数据添加请求");
        if (chunk == null) {
            // The null is still appended below, so it takes a list slot after the last real chunk.
            transmitFinished = true;
        } else {
            itemCount++;
            SdkLog.si(getClass(), SdkLog.logPrintEnabled, "添加" + chunk.getLine());
            SdkLog.si(getClass(), SdkLog.logPrintEnabled, "添加" + HexUtil2.hex2DebugHexString(chunk.getData(), chunk.getData().length));
            totalLine += chunk.getLine();
        }
        return super.add(chunk);
    }

    @Override
    public void clear() {
        super.clear();
        SdkLog.si(getClass(), SdkLog.logPrintEnabled, "初始化打印队列");
        readIndex = 0;
        lineOffset = 0;
        itemCount = 0;
        usedLine = 0;
        totalLine = 0;
        transmitFinished = false;
    }

    /**
     * Returns state 0 with no data while too few rows are buffered, state 1 with a cacheLines
     * block, and state 2 with the final remainder once the end marker has arrived. Continuing the
     * 15 + 10 example with cacheLines 20, the first call returns 20 rows as state 1. After
     * add(null), 5 rows remain, which is at most 20, so they come back as state 2.
     */
    synchronized public PrintData getPrintData() {
        SdkLog.si(getClass(), SdkLog.logPrintEnabled, "getPrintData");
        if (!transmitFinished) {
            SdkLog.si(getClass(), SdkLog.logPrintEnabled, "TransmitFinish " + transmitFinished);
            SdkLog.si(getClass(), SdkLog.logPrintEnabled, "usedLine " + usedLine);
            // 所有行数减去使用行数是否不小于缓存行数
            if (totalLine - usedLine >= DataCollecter.cacheLines && size() >= 1) {
                SdkLog.si(getClass(), SdkLog.logPrintEnabled, "返回打印数据及状态");
                currentChunk = DataCollecter.cacheLines;
                return new PrintData(copyLines(currentChunk), 1);
            } else {
                SdkLog.si(getClass(), SdkLog.logPrintEnabled, "所有行数减去使用行数不满足返回条件，返回PRE状态");
                return new PrintData(null, 0);
            }
        } else {
            SdkLog.si(getClass(), SdkLog.logPrintEnabled, "TransmitFinish " + transmitFinished);
            SdkLog.si(getClass(), SdkLog.logPrintEnabled, "totalLine " + totalLine);
            SdkLog.si(getClass(), SdkLog.logPrintEnabled, "usedLine " + usedLine);
            // A remainder exactly equal to cacheLines also comes back as a single state 2 block.
            if (totalLine - usedLine <= DataCollecter.cacheLines) {
                SdkLog.si(getClass(), SdkLog.logPrintEnabled, "打印完成，返回最后数据");
                currentChunk = totalLine - usedLine;
                return new PrintData(copyLines(currentChunk), 2);
            } else {
                SdkLog.si(getClass(), SdkLog.logPrintEnabled, "返回一次打印的数据");
                currentChunk = DataCollecter.cacheLines;
                return new PrintData(copyLines(currentChunk), 1);
            }
        }
    }
}
