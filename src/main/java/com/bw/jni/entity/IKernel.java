package com.bw.jni.entity;

/**
 * A kernel parameter record: build() gives the bytes handed to the kernel, parser() fills the record from its text
 * form.
 */
public interface IKernel {
    byte[] build();

    void parser(String value);
}
