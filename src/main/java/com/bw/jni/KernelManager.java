/*
 * Process-wide holder that ties transaction control to a dispatcher. It keeps the start
 * parameters, queues them to begin a transaction, and holds the latest card data record for tag
 * lookups. initParams must be called before startTrans, or the queued request is null. start
 * restarts the dispatcher only after clearing kernel state.
 */
package com.bw.jni;

import com.tormerix.log.SdkLog;
import com.tormerix.utils.HexUtil2;
import com.bw.jni.entity.StartKernel;
import com.bw.jni.message.EmvTlvHolder;

public class KernelManager {
    /**
     * Created eagerly when the class loads; getKernelApp always returns this one instance.
     */
    private static KernelManager kernelApp = new KernelManager();
    /**
     * Declared before dispatcher so the dispatcher is built with this same callback object;
     * reversing the order would pass null.
     */
    private IKernelFun kernelFun = new ContactlessKernelCallback();
    private KernelDispatcher dispatcher = new KernelDispatcher(this.kernelFun);
    private EmvTlvHolder piccData = null;
    private StartKernel startKernel;
    private byte status = (byte) 0;

    private KernelManager() {
    }

    public static KernelManager getKernelApp() {
        return kernelApp;
    }

    public void initParams(StartKernel startKernel) {
        this.startKernel = startKernel;
        this.dispatcher.initParams(startKernel);
    }

    public void start() {
        // Quitting first clears kernel state and stops the current dispatcher run before a new one
        // begins.
        quit();
        SdkLog.si(getClass(), "dispatcher");
        this.dispatcher.start();
    }

    public void quit() {
        clear();
        this.dispatcher.quit();
    }

    public void setPiccData(EmvTlvHolder dataRecord) {
        this.piccData = dataRecord;
    }

    public String getTlvData(int tlv) {
        // Tags are looked up as lowercase hex without leading zeros, e.g. 0x9F02 becomes 9f02.
        // Throws NullPointerException if no record has been set.
        return this.piccData.getDataTlv(Integer.toHexString(tlv));
    }

    public byte[] getTlvDataByte(int tlv) {
        SdkLog.si(getClass(), this.piccData == null ? "mDataRecord为null" : "mDataRecord不为null");
        SdkLog.si(getClass(), Integer.toHexString(tlv) == null ? "Integer.toHexString(tlv)为null" : "Integer.toHexString(tlv)不为null " + Integer.toHexString(tlv));
        byte[] b = null;
        String tmp;
        // Unlike getTlvData, any lookup failure, including having no record set, yields null
        // instead of throwing.
        try {
            tmp = this.piccData.getDataTlv(Integer.toHexString(tlv));
        } catch (Exception e) {
            return b;
        }
        SdkLog.si(getClass(), "tmp = " + tmp);
        if (tmp != null) {
            // The hex text is converted to bytes by HexUtil2.stringToBcd; a tag that is absent
            // leaves the result null.
            b = HexUtil2.stringToBcd(tmp, tmp.length());
        }
        return b;
    }

    public void startTrans() {
        try {
            SdkLog.si(getClass(), "startTrans mQueue.put ");
            // If the wait is interrupted, nothing is queued and only the stack trace is printed.
            this.dispatcher.requests.put(this.startKernel);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void clear() {
        this.kernelFun.KernelClear();
    }

    public StartKernel getStartKernel() {
        return this.startKernel;
    }

    public byte getStatus() {
        return this.status;
    }

    public void setStatus(byte status) {
        this.status = status;
    }
}
