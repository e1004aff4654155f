package com.bw.jni.entity;

import java.util.List;

/**
 * A list of kernel parameter blocks (AIDs, CA keys, exception file, revoked certificates) kept
 * for the EMV kernel: each entry is encoded under tag 9F06 by build, and parser reads such a list
 * back from its hex text.
 */
public interface IListKernel<T> {

    void add(T item);

    List<T> all();

    byte[] build();

    void clear();

    /** @return 0 when an entry with the same key was removed, -1 when there was none */
    int delete(T item);

    List<T> parser(String hexString);

    /** @return 0 when the entry with the same key was replaced, -1 when there was none */
    int updata(T item);
}
