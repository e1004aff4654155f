/*
 * Keeps an ordered list of CAPK entries and serializes it as a sequence of 9F06 TLVs, each
 * wrapping one entry's own TLV encoding; parser reverses this by turning every 9F06 found into a
 * new CapkKernel. delete identifies entries by RID plus key index, and updata replaces a matching
 * entry by removing it and appending the new one.
 */
package com.bw.jni.entity;

import com.bw.jni.util.BcdUtils;
import com.bw.jni.util.tlv.BerTlv;
import com.bw.jni.util.tlv.BerTlvBuilder;
import com.bw.jni.util.tlv.BerTlvs;
import com.bw.jni.util.tlv.HexUtil2;
import com.bw.jni.util.tlv.TlvParser;
import com.bw.jni.util.tlv.TlvTag;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CapkListKernel implements IListKernel<CapkKernel>, Serializable {
    private List<CapkKernel> list = new ArrayList<>();

    @Override
    public void add(CapkKernel capkParam) {
        Objects.requireNonNull(capkParam);
        list.add(capkParam);
    }

    @Override
    public List<CapkKernel> all() {
        // Returns the internal list itself, so changes made by the caller affect what build
        // writes.
        return list;
    }

    @Override
    public byte[] build() {
        BerTlvBuilder builder = new BerTlvBuilder(100 * 1024);
        for (int i = 0; i < list.size(); i++) {
            builder.addBerTlv(new BerTlv(new TlvTag("9F06"), list.get(i).build()));
        }
        return builder.buildArray();
    }

    @Override
    public void clear() {
        list.clear();
    }

    @Override
    public int delete(CapkKernel capkParam) {
        Objects.requireNonNull(capkParam);
        for (int i = 0; i < list.size(); i++) {
            // Index and RID are compared as hex text ignoring case, so byte content decides the
            // match, not object identity; only the first match is removed.
            if (HexUtil2.toHexString(capkParam.getM_pCapkIndex()).equalsIgnoreCase(HexUtil2.toHexString(list.get(i).getM_pCapkIndex())) && HexUtil2.toHexString(capkParam.getM_pRID()).equalsIgnoreCase(HexUtil2.toHexString(list.get(i).getM_pRID()))) {
                list.remove(i);
                return 0;
            }
        }
        return -1;
    }


    @Override
    public List<CapkKernel> parser(String hexString) {
        // The list is cleared before decoding, so a parse replaces the whole set, and the returned
        // list is the same object that all returns.
        list.clear();
        byte[] bytes = BcdUtils.StrToBCD(hexString);
        TlvParser parser = new TlvParser();
        BerTlvs berTlvs = parser.parse(bytes);
        for (BerTlv berTlv : berTlvs.findAll(new TlvTag("9F06"))) {
            CapkKernel param = new CapkKernel();
            param.parser(berTlv.getHexValue());
            list.add(param);
        }
        return list;
    }

    @Override
    public int updata(CapkKernel capkParam) {
        Objects.requireNonNull(capkParam);
        // An entry with no match is not added; the call returns -1 and the list is unchanged. A
        // replaced entry moves to the end of the list.
        int ret = delete(capkParam);
        if (ret == 0) {
            add(capkParam);
            return 0;
        }
        return -1;
    }
}
