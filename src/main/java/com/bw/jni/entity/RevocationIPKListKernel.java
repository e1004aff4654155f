/*
 * Keeps an ordered list of RevocationIPKKernel entries and serializes it as a sequence of 9F06
 * TLVs, each holding one entry's own build output. parser does the reverse: it clears the list and
 * rebuilds it from every 9F06 found in the input. The same list object is handed to callers
 * through all and through parser's return value.
 */
package com.bw.jni.entity;

import com.bw.jni.util.tlv.BerTlv;
import com.bw.jni.util.tlv.BerTlvBuilder;
import com.bw.jni.util.tlv.BerTlvs;
import com.bw.jni.util.tlv.TlvParser;
import com.bw.jni.util.tlv.TlvTag;
import com.bw.jni.util.BcdUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

//撤销证书参数列表
public class RevocationIPKListKernel implements IListKernel<RevocationIPKKernel>, Serializable {
    private List<RevocationIPKKernel> revokedCertList = new ArrayList<>();

    @Override
    public void add(RevocationIPKKernel revokedCert) {
        Objects.requireNonNull(revokedCert);
        this.revokedCertList.add(revokedCert);
    }

    @Override
    public List<RevocationIPKKernel> all() {
        // Returns the backing list itself, so any change a caller makes to it alters what build
        // emits later.
        return this.revokedCertList;
    }

    @Override
    public byte[] build() {
        BerTlvBuilder builder = new BerTlvBuilder();
        // Entries are written in list order with one 9F06 wrapper each, so the output repeats the
        // same tag once per entry.
        for (int i = 0; i < this.revokedCertList.size(); i++) {
            RevocationIPKKernel revokedCert = this.revokedCertList.get(i);
            byte[] paramValue = revokedCert.build();
            BerTlv tlv = new BerTlv((new TlvTag("9F06")), paramValue);
            builder.addBerTlv(tlv);
        }
        return builder.buildArray();
    }

    @Override
    public void clear() {
    }

    @Override
    public int delete(RevocationIPKKernel revokedCert) {
        Objects.requireNonNull(revokedCert);
        return -1;
    }

    @Override
    public List<RevocationIPKKernel> parser(String str) {
        // Clearing first means the result holds only the entries from this input, not a merge with
        // earlier ones.
        revokedCertList.clear();

        TlvParser parser = new TlvParser();
        BerTlvs berTlvs = parser.parse(BcdUtils.StrToBCD(str));

        // findAll collects every 9F06 occurrence, so each wrapper written by build becomes its own
        // entry again.
        List<BerTlv> tlvs = berTlvs.findAll(new TlvTag("9F06"));
        for (BerTlv tlv : tlvs) {
            RevocationIPKKernel paramEx = new RevocationIPKKernel();
            paramEx.parser(tlv.getHexValue());
            revokedCertList.add(paramEx);
        }
        return revokedCertList;
    }

    @Override
    public int updata(RevocationIPKKernel revokedCert) {
        Objects.requireNonNull(revokedCert);
        // The entry is added only when delete reports 0. Any other result leaves the list
        // unchanged and returns -1.
        int result = this.delete(revokedCert);
        if (result == 0) {
            this.add(revokedCert);
            return 0;
        } else {
            return -1;
        }
    }
}
