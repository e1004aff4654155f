/*
 * Holds one exception-list entry, a PAN with its PAN sequence number, both as strings that start
 * empty; equals, hashCode and toString use only these two fields.
 */
package com.bellevan.library.smartpos.bean;

import java.io.Serializable;
import java.util.Objects;

// /< PAN - 黑名单 >/
public class CExceptionListBean implements Serializable {
    // Tag 组
    /// 5A: PAN
    protected String pan = "";
    /// 5F34: Application PAN Sequence Number (PAN Sequence Number)
    protected String panSequenceNumber = "";

    /**
     * Both values must match as exact text; the same PAN with a different sequence number is a
     * different entry.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CExceptionListBean that = (CExceptionListBean) o;
        return (!Objects.equals(pan, that.pan)
                || !Objects.equals(panSequenceNumber, that.panSequenceNumber)) ? false : true;
    }

    @Override
    public int hashCode() {
        return Objects.hash(pan, panSequenceNumber);
    }

    @Override
    public String toString() {
        return "ExceptionListBean{" +
                "\nPAN_5A='" + pan + '\'' +
                "\n, PANsn_5F34 ='" + panSequenceNumber + '\'' +
                "\n}";
    }
}
