// Stand-in for com.bw.jni.IKernelFun of the EMV contactless kernel SDK: what the JNI kernel bridge offers the app.
// The view (an IKernelView) and the transaction (a StartKernel) are taken as Object, since those are the app's classes.
package com.bw.jni;

public interface IKernelFun {
    void setKernelView(Object view);

    void setKernelTrans(Object trans);

    void KernelStart(byte[] transData, byte[] scriptBuffer);

    void KernelClear();
}
