/*
 * Holds one exception-file entry, a PAN and a serial number kept as raw bytes. It converts the
 * entry to and from a BER-TLV string, with the PAN under 9F01 and the serial number under 9F02.
 */
package com.bw.jni.entity;

import com.bw.jni.util.BcdUtils;
import com.bw.jni.util.tlv.BerTlv;
import com.bw.jni.util.tlv.BerTlvBuilder;
import com.bw.jni.util.tlv.BerTlvs;
import com.bw.jni.util.tlv.TlvParser;
import com.bw.jni.util.tlv.TlvTag;

import java.io.Serializable;

public class ExceptionFileKernel implements IKernel, Serializable {
    private byte[] pan;
    private byte[] serialNo;

    public void setM_pPan(byte[] pan) {
        this.pan = pan;
    }

    public void setM_pSerialNo(byte[] serialNo) {
        this.serialNo = serialNo;
    }

    @Override
    public byte[] build() {
        BerTlvBuilder builder = new BerTlvBuilder();
        builder.addBerTlv(new BerTlv(new TlvTag("9F01"), pan));
        builder.addBerTlv(new BerTlv(new TlvTag("9F02"), serialNo));
        return builder.buildArray();
    }

    @Override
    public void parser(String hexString) {
        byte[] bytes = BcdUtils.StrToBCD(hexString);
        TlvParser parser = new TlvParser();
        BerTlvs it = parser.parse(bytes);
        // Both tags must be present; find returns null for a missing tag, so getBytesValue throws
        // before the fields are set.
        setM_pPan(it.find(new TlvTag("9F01")).getBytesValue());
        setM_pSerialNo(it.find(new TlvTag("9F02")).getBytesValue());
    }
}
