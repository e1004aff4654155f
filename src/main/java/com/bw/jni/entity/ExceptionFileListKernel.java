/*
 * Keeps an ordered list of exception-file entries and encodes it as one 9F06 TLV per entry, each
 * wrapping that entry's own 9F01/9F02 encoding. parser clears the list, decodes every 9F06 TLV
 * into a new ExceptionFileKernel and returns the same list object that all exposes.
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

public class ExceptionFileListKernel implements IListKernel<ExceptionFileKernel>, Serializable {
    private List<ExceptionFileKernel> kernelList = new ArrayList<>();

    @Override
    public void add(ExceptionFileKernel exceptionFileService) {
        // Null entries are rejected with NullPointerException, so build can call build on every
        // element.
        Objects.requireNonNull(exceptionFileService);
        kernelList.add(exceptionFileService);
    }

    @Override
    public List<ExceptionFileKernel> all() {
        // The internal list is returned directly, so entries added or removed through it show up
        // in the next build.
        return kernelList;
    }

    @Override
    public byte[] build() {
        BerTlvBuilder builder = new BerTlvBuilder();
        for (int i = 0; i < kernelList.size(); i++) {
            builder.addBerTlv(new BerTlv(new TlvTag("9F06"), kernelList.get(i).build()));
        }
        return builder.buildArray();
    }


    @Override
    public void clear() {
        kernelList.clear();
    }

    @Override
    public int delete(ExceptionFileKernel exceptionFileKernel) {
        Objects.requireNonNull(exceptionFileKernel);
        return -1;
    }

    @Override
    public List<ExceptionFileKernel> parser(String dataString) {
        // Clearing first means a parse replaces the whole list; data holding no 9F06 tags leaves
        // it empty.
        kernelList.clear();
        TlvParser parser = new TlvParser();
        BerTlvs tlv = parser.parse(BcdUtils.StrToBCD(dataString));
        List<BerTlv> allList = tlv.findAll(new TlvTag("9F06"));
        for (BerTlv it : allList) {
            ExceptionFileKernel kernel = new ExceptionFileKernel();
            kernel.parser(it.getHexValue());
            kernelList.add(kernel);
        }
        return kernelList;
    }

    @Override
    public int updata(ExceptionFileKernel exceptionFileKernel) {
        Objects.requireNonNull(exceptionFileKernel);
        // Adds the entry only when delete returns 0; any other result returns -1 and leaves the
        // list unchanged.
        int res = delete(exceptionFileKernel);
        if (res == 0) {
            add(exceptionFileKernel);
        } else {
            return -1;
        }
        return 0;
    }
}
