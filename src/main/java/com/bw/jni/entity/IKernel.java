package com.bw.jni.entity;

/**
 * A block of kernel parameters that travels to and from the EMV kernel as TLV data: build
 * encodes it, parser reads it back from the hex text of such data.
 */
public interface IKernel {

    byte[] build();

    void parser(String hexString);
}
