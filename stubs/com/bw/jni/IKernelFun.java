// Stand-in for com.bw.jni.IKernelFun of the EMV contactless kernel SDK: what the JNI kernel bridge offers the app.
package com.bw.jni;

import com.bw.jni.entity.StartKernel;

public interface IKernelFun {
    void setKernelView(IKernelView view);

    void setKernelTrans(StartKernel trans);

    void KernelStart(byte[] transData, byte[] scriptBuffer);

    void KernelClear();
}
