// Stand-in for com.bw.jni.entity.KernelType of the EMV contactless kernel SDK: the scheme kernels.
package com.bw.jni.entity;

public enum KernelType {
    QuicsKernel, QvsdcKernel, MastrtKernel, DiscoveKernel, AmexKernel, JCBKernel, MirKernel, RupayKernel
}
