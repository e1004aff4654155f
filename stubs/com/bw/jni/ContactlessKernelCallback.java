// Stand-in for com.bw.jni.ContactlessKernelCallback of the EMV contactless kernel SDK: the JNI bridge to the native
// kernel. No native kernel loads here; this plain-Java kernel is started and waits for a card that is never presented,
// and it keeps what the app hands it (transaction data, outcomes, online result, second-tap timeout).
package com.bw.jni;

import android.content.Intent;

public class ContactlessKernelCallback implements IKernelFun {
    private static volatile boolean waitingForCard;
    private static String gpoOutcome;
    private static String gacOutcome;
    private static Intent onlineResult;
    private static String secondTapTimeout;

    private Object view;
    private Object trans;
    private byte[] transData;
    private byte[] scriptBuffer;

    @Override
    public void setKernelView(Object view) {
        this.view = view;
    }

    @Override
    public void setKernelTrans(Object trans) {
        this.trans = trans;
    }

    /** Starts the contactless transaction: the kernel waits for a card, and none is presented. */
    @Override
    public void KernelStart(byte[] transData, byte[] scriptBuffer) {
        this.transData = transData;
        this.scriptBuffer = scriptBuffer;
        waitingForCard = true;
    }

    @Override
    public void KernelClear() {
        waitingForCard = false;
        transData = null;
        scriptBuffer = null;
    }

    public static boolean isWaitingForCard() {
        return waitingForCard;
    }

    public static void startGPO(String outcome) {
        gpoOutcome = outcome;
    }

    public static void startGAC(String outcome) {
        gacOutcome = outcome;
    }

    public static void stopContactlessTrans() {
        waitingForCard = false;
    }

    public static void setContactlessOnlineResult(Intent result) {
        onlineResult = result;
    }

    public static void setSecondTapCardTimeOut(String seconds) {
        secondTapTimeout = seconds;
    }
}
