// Stand-in for the HP Android POS SDK's POS printer (obfuscated name d_2): the standard JavaPOS
// POSPrinter as HP's service drives it, plus HP's clearCommandBuf. The stand-in is a printer that
// does what it is told: open/claim/enable always succeed, it never runs out of paper, printed text
// and bitmap file names collect until cutPaper ends the job, and the last job stays in LAST_LINES
// and LAST_BITMAPS.
package jpos;

import java.util.ArrayList;
import java.util.List;

public class d_2 extends POSPrinter {
    public static final List<String> LAST_LINES = new ArrayList<>();
    public static final List<String> LAST_BITMAPS = new ArrayList<>();
    private final List<String> lines = new ArrayList<>();
    private final List<String> bitmaps = new ArrayList<>();
    private int state = JPOS_S_CLOSED;
    private boolean claimed;
    private boolean enabled;

    @Override
    public synchronized void open(String logicalName) throws JposException {
        if (state != JPOS_S_CLOSED) {
            throw new JposException(JPOS_E_ILLEGAL, "already open");
        }
        state = JPOS_S_IDLE;
    }

    @Override
    public void claim(int timeout) throws JposException {
        checkOpen();
        claimed = true;
    }

    @Override
    public void release() throws JposException {
        checkOpen();
        claimed = false;
        enabled = false;
    }

    @Override
    public synchronized void close() throws JposException {
        checkOpen();
        claimed = false;
        enabled = false;
        state = JPOS_S_CLOSED;
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public void setDeviceEnabled(boolean enabled) throws JposException {
        checkOpen();
        if (!claimed) {
            throw new JposException(JPOS_E_NOTCLAIMED, "not claimed");
        }
        this.enabled = enabled;
    }

    @Override
    public boolean getDeviceEnabled() throws JposException {
        checkOpen();
        return enabled;
    }

    @Override
    public void setPowerNotify(int powerNotify) throws JposException {
        checkOpen();
    }

    @Override
    public boolean getRecEmpty() throws JposException {
        checkOpen();
        return false;
    }

    @Override
    public void printNormal(int station, String data) throws JposException {
        checkEnabled();
        lines.add(data);
    }

    @Override
    public void printBitmap(int station, String fileName, int width, int alignment) throws JposException {
        checkEnabled();
        bitmaps.add(fileName);
    }

    @Override
    public void cutPaper(int percentage) throws JposException {
        checkEnabled();
        synchronized (d_2.class) {
            LAST_LINES.clear();
            LAST_LINES.addAll(lines);
            LAST_BITMAPS.clear();
            LAST_BITMAPS.addAll(bitmaps);
        }
        lines.clear();
        bitmaps.clear();
    }

    @Override
    public void clearOutput() throws JposException {
        checkOpen();
        lines.clear();
        bitmaps.clear();
    }

    /** HP extension: drops the commands buffered for the device. */
    public void clearCommandBuf() throws JposException {
        checkOpen();
        lines.clear();
        bitmaps.clear();
    }

    private void checkOpen() throws JposException {
        if (state == JPOS_S_CLOSED) {
            throw new JposException(JPOS_E_CLOSED, "not open");
        }
    }

    private void checkEnabled() throws JposException {
        checkOpen();
        if (!enabled) {
            throw new JposException(JPOS_E_DISABLED, "not enabled");
        }
    }
}
