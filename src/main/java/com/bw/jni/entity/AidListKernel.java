/*
 * Keeps an ordered list of AidKernel parameter sets and converts the whole list to and from
 * BER-TLV, wrapping each kernel's own encoding as the value of one entry. Kernels are identified
 * by their AID, compared as hex text ignoring case, so delete and updata act on the first kernel
 * with a matching AID.
 */
package com.bw.jni.entity;

import com.bw.jni.util.BcdUtils;
import com.bw.jni.util.tlv.BerTlv;
import com.bw.jni.util.tlv.BerTlvBuilder;
import com.bw.jni.util.tlv.BerTlvs;
import com.bw.jni.util.tlv.TlvParser;
import com.bw.jni.util.tlv.TlvTag;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class AidListKernel implements IListKernel<AidKernel>, Serializable {
    private List<AidKernel> kernels;

    public AidListKernel() {
        this.kernels = new ArrayList<>();
    }

    @Override
    public void add(AidKernel kernel) {
        Objects.requireNonNull(kernel);
        this.kernels.add(kernel);
    }

    @Override
    public List<AidKernel> all() {
        // Returns the backing list itself, so changes made through it change this object.
        return this.kernels;
    }

    @Override
    public byte[] build() {

        BerTlvBuilder builder = new BerTlvBuilder();

        for (int i = 0; i < kernels.size(); i++) {

            // Each entry's value is the full nested TLV encoding of one kernel, in list order.
            builder.addBerTlv(new BerTlv(new TlvTag(""), kernels.get(i).build()));
        }

        return builder.buildArray();
    }

    @Override
    public void clear() {
        this.kernels.clear();
    }

    @Override
    public int delete(AidKernel kernel) {
        Objects.requireNonNull(kernel);
        // Only the first match is removed, and every kernel involved needs a non-null AID.
        for (int i = 0; i < kernels.size(); i++) {
            String aid1 = BcdUtils.bcdToString(kernels.get(i).getM_pAID(), 0, kernels.get(i).getM_pAID().length);
            String aid2 = BcdUtils.bcdToString(kernel.getM_pAID(), 0, kernel.getM_pAID().length);
            if (aid1.equalsIgnoreCase(aid2)) {
                kernels.remove(i);
                return 0;
            }
        }
        return -1;
    }

    @Override
    public List<AidKernel> parser(String result) {
        // The list is cleared before parsing, so if parsing throws, the old content is already
        // gone. The returned list is the same object that all() returns.
        kernels.clear();
        TlvParser parser = new TlvParser();
        BerTlvs tlvs = parser.parse(BcdUtils.StrToBCD(result));

        for (BerTlv obj : tlvs.findAll(new TlvTag(""))) {
            AidKernel aid = new AidKernel();
            aid.parser(obj.getHexValue());
            kernels.add(aid);
        }

        return kernels;
    }

    @Override
    public int updata(AidKernel kernel) {
        Objects.requireNonNull(kernel);
        // Replacement is delete then add, so the updated kernel moves to the end of the list. If
        // no kernel has that AID, nothing is added and -1 is returned.
        if (this.delete(kernel) == 0) {
            this.add(kernel);

            return 0;
        } else {
            return -1;
        }
    }
}
