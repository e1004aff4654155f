/*
 * Holds contactless kernel settings and converts them to and from BER-TLV. Most settings are
 * byte-array values under DF81xx, 9F6D, 9F53 and 9F1D tags, and four amount limits are kept as
 * longs. build writes every field, turning each limit into a 12-digit zero-padded BCD number
 * through fillString. parser requires the DF81xx tags, keeps the current value when 9F6D, 9F53 or
 * 9F1D is absent, and reads the limits back as decimal numbers. Field initializers supply the
 * defaults, with the 9F1D default read from GlobalConfig's defaultPrefix when the object is
 * created.
 */
package com.bw.jni.entity;

import com.tormerix.utils.GlobalConfig;
import com.bw.jni.util.BcdUtils;
import com.bw.jni.util.tlv.BerTlv;
import com.bw.jni.util.tlv.BerTlvBuilder;
import com.bw.jni.util.tlv.BerTlvs;
import com.bw.jni.util.tlv.TlvParser;
import com.bw.jni.util.tlv.TlvTag;

import java.io.Serializable;

public class MastrtParameter implements IKernel, Serializable {
    //磁条模式CVM限额 DF8123
    private long limitAmount1 = 10000;
    //磁条模式电子钱包 DF8126
    private long limitAmount2 = 2000;
    //读卡器支持的CVM限额 DF8124
    private long limitAmount3 = 20000;
    //读卡器上调取值 DF8125
    private long limitAmount4 = 25000;
    //CVM (cardholderverificationmethod)
    //1f 00 01 08
    //pos的mscvm标识
    //01 ---QuickpassCVM
    //02---QQSignature
    //04---TjMobileCVM
    //08---Mastrensend
    private byte[] cvmFlags = BcdUtils.StrToBCD("08");
    //17 00 01 00
    private byte[] cvmFailureFlags = BcdUtils.StrToBCD("00");
    //18 00 01 60
    //签名    00000010    0x02
    //支持在线pin     00000100    0x04
    private byte[] cvmCapCvmReq = BcdUtils.StrToBCD("60");
    //19 00 01 08
    //无持卡人    00000100    0x04
    //支持脱机pin     00000010     0x02
    private byte[] cvmCapNoCvmReq = BcdUtils.StrToBCD("08");
    //1E 00 01 10
    //00 ----noCVM
    //10----renew
    private byte[] msCvmCapCvmReq = BcdUtils.StrToBCD("10");
    //2C 00 01 00
    private byte[] msCvmCapNoCvmReq = BcdUtils.StrToBCD("00");
    //1B 00 01 20  //1b 80 //kernelconfig
    //Don’taddMS(1byte)TIM(Tagsinmessage)
    //01 Don’taddContactlessChip(1byte)TIM(Tagsinmessage)
    //Don’taddTTQ(1byte)TIM(Tagsinmessage)
    //00000000
    //20---SupportofEMV(Needtorun2ndGenerateAC)
    private byte[] kernelConfig = BcdUtils.StrToBCD("20");
    //1A 00 01 9F6A04
    //内核标识符
    private byte[] kernelIdentifier = BcdUtils.StrToBCD("9F6A04");
    //外接终端能力 9F6D
    private byte[] readerCapabilities = BcdUtils.StrToBCD("0001");


    //    交易类别代码（Transaction Category Code） 9F53
    private byte[] transactionCategory = BcdUtils.StrToBCD("10");
    //终端风险管理数据更新 9F1D
    private byte[] terminalRiskData = BcdUtils.StrToBCD(GlobalConfig.getInstance().defaultPrefix);

    /**
     * Relies only on the field initializers, including the read of
     * GlobalConfig.getInstance().defaultPrefix for the 9F1D value.
     */
    public MastrtParameter() {

    }

    public void setM_MS_CvmCapCvmReq(byte[] msCvmCapCvmReq) {
        this.msCvmCapCvmReq = msCvmCapCvmReq;
    }

    /**
     * Replaces the 9F1D value; the array is stored as given and written unchanged by build.
     */
    public void setM_TRMD(byte[] TRMD) {
        this.terminalRiskData = TRMD;
    }

    /**
     * Returns exactly len characters: shorter input is left-padded with zeros and longer input
     * keeps only its rightmost len characters, with null treated as empty. For example
     * fillString("10000", 12) gives "000000010000", and a 14-digit value loses its first two
     * digits.
     */
    public static String fillString(String data, int len) {
        if (data == null) {
            data = "";
        }
        int i = data.length();
        if (i >= len) {
            return data.substring(i - len, i);
        } else {
            StringBuffer buffer = new StringBuffer();
            for (int j = 0; j < len - data.length(); j++) {
                buffer.append("0");
            }
            return buffer.append(data).toString();
        }
    }

    @Override
    public byte[] build() {
        BerTlvBuilder builder = new BerTlvBuilder();
        builder.addBerTlv(new BerTlv(new TlvTag("DF811F"), cvmFlags));
        builder.addBerTlv(new BerTlv(new TlvTag("DF8117"), cvmFailureFlags));
        builder.addBerTlv(new BerTlv(new TlvTag("DF8118"), cvmCapCvmReq));
        builder.addBerTlv(new BerTlv(new TlvTag("DF8119"), cvmCapNoCvmReq));
        builder.addBerTlv(new BerTlv(new TlvTag("DF811E"), msCvmCapCvmReq));
        builder.addBerTlv(new BerTlv(new TlvTag("DF812C"), msCvmCapNoCvmReq));
        builder.addBerTlv(new BerTlv(new TlvTag("DF811B"), kernelConfig));
        builder.addBerTlv(new BerTlv(new TlvTag("DF811A"), kernelIdentifier));
        builder.addBerTlv(new BerTlv(new TlvTag("9F6D"), readerCapabilities));
        builder.addBerTlv(new BerTlv(new TlvTag("9F53"), transactionCategory));
        builder.addBerTlv(new BerTlv(new TlvTag("9F1D"), terminalRiskData));
        // Each limit becomes 12 decimal digits, that is 6 BCD bytes; the default 10000 is written
        // as 00 00 00 01 00 00 under DF8123. DF8126 carries limitAmount2, matching the field
        // comments rather than the field numbering.
        builder.addBerTlv(new BerTlv(new TlvTag("DF8123"), BcdUtils.StrToBCD(fillString(limitAmount1 + "", 12))));
        builder.addBerTlv(new BerTlv(new TlvTag("DF8124"), BcdUtils.StrToBCD(fillString(limitAmount3 + "", 12))));
        builder.addBerTlv(new BerTlv(new TlvTag("DF8125"), BcdUtils.StrToBCD(fillString(limitAmount4 + "", 12))));
        builder.addBerTlv(new BerTlv(new TlvTag("DF8126"), BcdUtils.StrToBCD(fillString(limitAmount2 + "", 12))));
        byte[] array = builder.buildArray();
        // Prints the full encoded hex to standard output on every build.
        System.out.println("MastrtParameter " + BcdUtils.bcdToString(array, 0, array.length));
        return array;
    }

    @Override
    public void parser(String dataString) {
        TlvParser parser = new TlvParser();
        BerTlvs berTlvs = parser.parse(BcdUtils.StrToBCD(dataString));
        // These eight tags are required; a missing one makes find return null and the call throw,
        // leaving any fields assigned before it already changed.
        cvmFlags = berTlvs.find(new TlvTag("DF811F")).getBytesValue();
        cvmFailureFlags = berTlvs.find(new TlvTag("DF8117")).getBytesValue();
        cvmCapCvmReq = berTlvs.find(new TlvTag("DF8118")).getBytesValue();
        cvmCapNoCvmReq = berTlvs.find(new TlvTag("DF8119")).getBytesValue();
        msCvmCapCvmReq = berTlvs.find(new TlvTag("DF811E")).getBytesValue();
        msCvmCapNoCvmReq = berTlvs.find(new TlvTag("DF812C")).getBytesValue();
        kernelConfig = berTlvs.find(new TlvTag("DF811B")).getBytesValue();
        kernelIdentifier = berTlvs.find(new TlvTag("DF811A")).getBytesValue();
        // Optional tags: when one is absent its field keeps its current value, which is either the
        // default or the value from an earlier parse.
        if (berTlvs.find(new TlvTag("9F6D")) != null) {
            readerCapabilities = berTlvs.find(new TlvTag("9F6D")).getBytesValue();
        }
        if (berTlvs.find(new TlvTag("9F53")) != null) {
            transactionCategory = berTlvs.find(new TlvTag("9F53")).getBytesValue();
        }
        if (berTlvs.find(new TlvTag("9F1D")) != null) {
            terminalRiskData = berTlvs.find(new TlvTag("9F1D")).getBytesValue();
        }
        // The BCD digits are read as a decimal number, so "000000010000" gives 10000.
        // Long.parseLong reads the full range of each amount and rejects any non-digit nibble.
        limitAmount3 = Long.parseLong(berTlvs.find(new TlvTag("DF8124")).getHexValue());
        limitAmount4 = Long.parseLong(berTlvs.find(new TlvTag("DF8125")).getHexValue());
        limitAmount2 = Long.parseLong(berTlvs.find(new TlvTag("DF8126")).getHexValue());
        limitAmount1 = Long.parseLong(berTlvs.find(new TlvTag("DF8123")).getHexValue());
    }

    /**
     * Replaces the DF811B value; build writes the array as stored, with no length check.
     */
    public void setM_KernelConfig(byte[] arrays) {
        kernelConfig = arrays;
    }

    /**
     * Replaces the DF8118 value that build writes.
     */
    public void setM_CvmCapCvmReq(byte[] arrays) {
        cvmCapCvmReq = arrays;
    }

}
