package com.bw.jni.entity;

import java.util.List;

/**
 * A list of kernel parameter records (AIDs, CA keys, exception files, revoked issuer keys): kept, edited, parsed from
 * text and built into the bytes handed to the kernel.
 */
public interface IListKernel<T> {
    void add(T item);

    List<T> all();

    byte[] build();

    void clear();

    int delete(T item);

    List<T> parser(String value);

    int updata(T item);
}
