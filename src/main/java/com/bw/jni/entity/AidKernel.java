/*
 * Holds one application's terminal parameter set and converts it to and from BER-TLV. build packs
 * each field into its own entry and turns the long and int amounts into BCD from their decimal
 * text. It ends with a 20-byte mode block for the scheme-specific options. parser is the inverse:
 * it decodes a hex string, looks each entry up by tag and fills the fields, mostly through the
 * setters. Booleans such as the match flag and useTC travel only as the presence or absence of an
 * entry. Zero percentages and null optional arrays are left out, so parser restores them as false,
 * 0 or the unchanged field.
 */
package com.bw.jni.entity;

import com.tormerix.log.SdkLog;
import com.bw.jni.util.BcdUtils;
import com.bw.jni.util.tlv.BerTlv;
import com.bw.jni.util.tlv.BerTlvBuilder;
import com.bw.jni.util.tlv.BerTlvs;
import com.bw.jni.util.tlv.TlvParser;
import com.bw.jni.util.tlv.TlvTag;

import java.io.Serializable;

public class AidKernel implements IKernel, Serializable {
    /**
     * AID信息
     */
    private byte[] m_pAID;
    /**
     * AID version信息
     */
    private byte[] m_pAppVer;
    /**
     * 完全匹配标识
     */
    private boolean m_MatchFlag;
    /**
     * DDOL信息
     */
    private byte[] m_Default_DDOL;
    /**
     * TDOL信息
     */
    private byte[] m_Default_TDOL;
    /**
     * TAC-Denial
     */
    private byte[] m_TAC_Denial;
    /**
     * TAC-Online
     */
    private byte[] m_TAC_Online;
    /**
     * TAC-Default
     */
    private byte[] m_TAC_Default;
    /**
     * TerminalFloorLimit标签值
     */
    private long m_TerminalFloorLimit;
    /**
     * TresholdValue标签值
     */
    private long m_TresholdValue;
    /**
     * TargetPercentage标签值
     */
    private int m_TargetPercentage;
    /**
     * MaxTargetPercentage标签值
     */
    private int m_MaxTargetPercentage;
    /**
     * ECTransLimit标签值
     */
    private long m_EC_Trans_Limit;
    /**
     * contactlessMaxTransAmount标签值
     */
    private long m_ContactlessMaxTransAmount;
    /**
     * contactlessFloorLimit标签值
     */
    private long m_ContactlessFloorLimit;
    /**
     * contactlessCVMAmount标签值
     */
    private long m_ContactlessCVMAmount;
    /**
     * Sent only as a one-byte marker entry when true; parser sets it from whether that entry
     * exists.
     */
    private boolean m_useTC = false;
    /**
     * terminal capabilities
     */
    private byte[] m_TerminalCapabilities;
    /**
     * terminal extra data
     */
    private byte[] m_extraData;
    /**
     * terminal risk management data
     */
    private byte[] m_TerminalRiskManagementData;

    //Visa相关标签
    private boolean useVisaTTQ;
    /**
     * Copied by build into mode-block bytes 1 onward; parser always reads back exactly four bytes.
     */
    private byte[] visaTTQ;

    private boolean useMasterNoCvm;
    /**
     * Only its first byte is carried, at mode-block byte 5.
     */
    private byte[] masterNoCvm;

    private boolean useActiveStatusCheck;
    /**
     * Carried at mode-block byte 6 as 1 or 0, and only when useActiveStatusCheck is set; each use
     * flag decides which bit of flag[0] build sets.
     */
    private boolean activeStatusCheck;

    private boolean useZeroAmountCheck;
    private boolean activeZeroAmtCheck;
    /**
     * Carried at mode-block byte 8, next to activeZeroAmtCheck at byte 7; both are sent only when
     * useZeroAmountCheck is set.
     */
    private boolean zeroAmtPath;

    public byte[] getM_pAID() {
        return m_pAID;
    }

    public void setM_pAID(byte[] m_pAId) {
        this.m_pAID = m_pAId;
    }

    public void setM_pAppVer(byte[] m_pAppVer) {
        this.m_pAppVer = m_pAppVer;
    }

    public void setM_MatchFlag(boolean m_MatchFlag) {
        this.m_MatchFlag = m_MatchFlag;
    }

    public void setM_Default_DDOL(byte[] m_Default_DDOL) {
        this.m_Default_DDOL = m_Default_DDOL;
    }

    public void setM_Default_TDOL(byte[] m_Default_TDOL) {
        this.m_Default_TDOL = m_Default_TDOL;
    }

    public void setM_TAC_Denial(byte[] m_TAC_Denial) {
        this.m_TAC_Denial = m_TAC_Denial;
    }

    public void setM_TAC_Online(byte[] m_TAC_Online) {
        this.m_TAC_Online = m_TAC_Online;
    }

    public void setM_TAC_Default(byte[] m_TAC_Default) {
        this.m_TAC_Default = m_TAC_Default;
    }

    public void setM_TerminalFloorLimit(long m_TerminalFloorLimit) {
        this.m_TerminalFloorLimit = m_TerminalFloorLimit;
    }

    public void setM_TresholdValue(long m_TresholdValue) {
        this.m_TresholdValue = m_TresholdValue;
    }

    public void setM_TargetPercentage(int m_TargetPercentage) {
        this.m_TargetPercentage = m_TargetPercentage;
    }

    public void setM_MaxTargetPercentage(int m_MaxTargetPercentage) {
        this.m_MaxTargetPercentage = m_MaxTargetPercentage;
    }

    public void setM_EC_Trans_Limit(long m_EC_Trans_Limit) {
        this.m_EC_Trans_Limit = m_EC_Trans_Limit;
    }

    public void setM_ContactlessMaxTransAmount(long m_ContactlessMaxTransAmount) {
        this.m_ContactlessMaxTransAmount = m_ContactlessMaxTransAmount;
    }

    public void setM_ContactlessFloorLimit(long m_ContactlessFloorLimit) {
        this.m_ContactlessFloorLimit = m_ContactlessFloorLimit;
    }

    public void setM_ContactlessCVMAmount(long m_ContactlessCVMAmount) {
        this.m_ContactlessCVMAmount = m_ContactlessCVMAmount;
    }

    public void setM_useTC(boolean useTC) {
        this.m_useTC = useTC;
    }

    public void setM_TerminalCapabilities(byte[] m_TerminalCapabilities) {
        this.m_TerminalCapabilities = m_TerminalCapabilities;
    }

    public void setM_TerminalRiskManagementData(byte[] m_TerminalRiskManagementData) {
        this.m_TerminalRiskManagementData = m_TerminalRiskManagementData;
    }

    public void setM_useVisaTTQ(boolean useVisaTTQ) {
        this.useVisaTTQ = useVisaTTQ;
    }

    public void setM_VisaTTQ(byte[] visaTTQ) {
        this.visaTTQ = visaTTQ;
    }

    public void setM_useMasterNoCvm(boolean useMasterNoCvm) {
        this.useMasterNoCvm = useMasterNoCvm;
    }

    public void setM_MasterNoCvm(byte[] masterNoCvm) {
        this.masterNoCvm = masterNoCvm;
    }

    public void setM_useActiveStatusCheck(boolean useActiveStatusCheck) {
        this.useActiveStatusCheck = useActiveStatusCheck;
    }

    public void setM_ActiveStatusCheck(boolean activeStatusCheck) {
        this.activeStatusCheck = activeStatusCheck;
    }

    public void setM_useZeroAmountCheck(boolean useZeroAmountCheck) {
        this.useZeroAmountCheck = useZeroAmountCheck;
    }

    public void setM_ActiveZeroAmtCheck(boolean activeZeroAmtCheck) {
        this.activeZeroAmtCheck = activeZeroAmtCheck;
    }

    public void setM_ZeroAmtPath(boolean zeroAmtPath) {
        this.zeroAmtPath = zeroAmtPath;
    }

    @Override
    public byte[] build() {

        BerTlvBuilder builder = new BerTlvBuilder();

        // AID, version, DOLs and TACs are always appended, unlike the optional arrays further
        // down. parser finds entries by tag rather than by position, so it does not depend on this
        // order.
        builder.addBerTlv(new BerTlv(new TlvTag(""), m_pAID));
        builder.addBerTlv(new BerTlv(new TlvTag(""), m_pAppVer));
        // A one-byte entry present only when true; a missing entry means false.
        if (m_MatchFlag) {
            builder.addBerTlv(new BerTlv(new TlvTag(""), new byte[]{0x01}));
        }
        builder.addBerTlv(new BerTlv(new TlvTag(""), m_Default_DDOL));
        builder.addBerTlv(new BerTlv(new TlvTag(""), m_Default_TDOL));
        builder.addBerTlv(new BerTlv(new TlvTag(""), m_TAC_Denial));
        builder.addBerTlv(new BerTlv(new TlvTag(""), m_TAC_Online));
        builder.addBerTlv(new BerTlv(new TlvTag(""), m_TAC_Default));
        // Amounts go in as the decimal digits of the long packed by StrToBCD; for example, a floor
        // limit of 5000 is passed as the text "5000". parser reverses this by reading the value's
        // hex text as a decimal number.
        builder.addBerTlv(new BerTlv(new TlvTag(""), BcdUtils.StrToBCD(String.valueOf(
               m_TerminalFloorLimit))));
        builder.addBerTlv(new BerTlv(new TlvTag(""), BcdUtils.StrToBCD(String.valueOf(
               m_TresholdValue))));
        // Zero percentages are omitted entirely, and parser maps a missing entry back to 0, so a
        // zero survives the round trip.
        if (m_TargetPercentage != 0)
            builder.addBerTlv(new BerTlv(new TlvTag(""), BcdUtils.StrToBCD(String.valueOf(
                   m_TargetPercentage))));
        if (m_MaxTargetPercentage != 0)
            builder.addBerTlv(new BerTlv(new TlvTag(""), BcdUtils.StrToBCD(String.valueOf(
                   m_MaxTargetPercentage))));
        builder.addBerTlv(new BerTlv(new TlvTag(""), BcdUtils.StrToBCD(String.valueOf(
               m_EC_Trans_Limit))));
        builder.addBerTlv(new BerTlv(new TlvTag(""), BcdUtils.StrToBCD(String.valueOf(
               m_ContactlessMaxTransAmount))));
        builder.addBerTlv(new BerTlv(new TlvTag(""), BcdUtils.StrToBCD(String.valueOf(
               m_ContactlessFloorLimit))));
        builder.addBerTlv(new BerTlv(new TlvTag(""), BcdUtils.StrToBCD(String.valueOf(
               m_ContactlessCVMAmount))));
        if (m_useTC) {
            builder.addBerTlv(new BerTlv(new TlvTag(""), new byte[]{0x01}));
        }
        if (m_TerminalCapabilities != null) {
            builder.addBerTlv(new BerTlv(new TlvTag(""), m_TerminalCapabilities));
        }
        // m_extraData has no setter, so it is non-null here only after parser has found its entry.
        if (m_extraData != null) {
            builder.addBerTlv(new BerTlv(new TlvTag(""), m_extraData));
        }
        if (m_TerminalRiskManagementData != null) {
            builder.addBerTlv(new BerTlv(new TlvTag(""), m_TerminalRiskManagementData));
        }

        // flag[0] holds the mode bits, the following bytes carry the per-mode values
        byte[] flag = new byte[20];
        // Example: with the TTQ and zero-amount check on and zeroAmtPath true, flag[0] = 0x01 |
        // 0x08 = 0x09, bytes 1-4 hold the TTQ, flag[7] holds the zero-amount switch and flag[8] =
        // 1. Bytes 9-19 stay zero.
        if(useVisaTTQ) {
            flag[0] |= 0x01;
            if(visaTTQ != null) {
                // Copies visaTTQ.length bytes starting at offset 1, so a four-byte TTQ fills
                // exactly bytes 1-4 before the no-CVM byte at 5. If the use flag is set but the
                // array is null, the bit is still sent with zero bytes.
                System.arraycopy(visaTTQ, 0, flag, 1, visaTTQ.length);
            }
        }
        if(useMasterNoCvm) {
            flag[0] |= 0x02;
            if(masterNoCvm != null) {
                System.arraycopy(masterNoCvm, 0, flag, 5, 1);
            }
        }

        if(useActiveStatusCheck) {
            flag[0] |= 0x04;
            flag[6] = (byte)(activeStatusCheck ? 0x01 : 0x00);
        }

        if(useZeroAmountCheck) {
            flag[0] |= 0x08;
            flag[7] = (byte)(activeZeroAmtCheck ? 0x01 : 0x00);
            flag[8] = (byte)(zeroAmtPath ? 0x01 : 0x00);
        }

        // The mode block is always sent, even when all of its bits are clear.
        builder.addBerTlv(new BerTlv(new TlvTag(""), flag));

        byte[] bytes = builder.buildArray();
        // Logs the whole encoding as hex before returning it.
        SdkLog.info2(this.getClass(), "" + BcdUtils.bcdToString(bytes, 0, bytes.length));
        return bytes;
    }

    @Override
    public void parser(String result) {
        // 现在返回的内容是tlv格式内容，需做解析

        TlvParser parser = new TlvParser();
        // The hex string is turned into bytes with StrToBCD before parsing. Entries read below
        // without a null check (AID, version, DOLs, TACs and the amount limits) are required,
        // because calling a getter on an absent find result throws.
        BerTlvs tlvs = parser.parse(BcdUtils.StrToBCD(result));

        setM_pAID(tlvs.find(new TlvTag("")).getBytesValue());

        setM_pAppVer(tlvs.find(new TlvTag("")).getBytesValue());
        // Only the presence of this entry is checked; its value byte is ignored.
        BerTlv tlv = tlvs.find(new TlvTag(""));
        if (tlv != null) {
            setM_MatchFlag(true);
        } else {
            setM_MatchFlag(false);
        }
        setM_Default_DDOL(tlvs.find(new TlvTag("")).getBytesValue());
        setM_Default_TDOL(tlvs.find(new TlvTag("")).getBytesValue());
        setM_TAC_Denial(tlvs.find(new TlvTag("")).getBytesValue());
        setM_TAC_Online(tlvs.find(new TlvTag("")).getBytesValue());
        setM_TAC_Default(tlvs.find(new TlvTag("")).getBytesValue());
        // The hex text is parsed as decimal, so "5000" yields 5000. A value containing a nibble
        // above 9 makes parseLong throw NumberFormatException.
        setM_TerminalFloorLimit(
               Long.parseLong(tlvs.find(new TlvTag("")).getHexValue()));
        setM_TresholdValue(Long.parseLong(tlvs.find(new TlvTag("")).getHexValue()));
        // A missing percentage entry becomes 0, matching build, which leaves out zero values.
        if ((tlvs.find(new TlvTag(""))) != null) {
            setM_TargetPercentage(Integer.parseInt(tlvs.find(new TlvTag("")).getHexValue()));
        } else
            setM_TargetPercentage(0);
        if ((tlvs.find(new TlvTag(""))) != null) {
            setM_MaxTargetPercentage(Integer.parseInt(tlvs.find(new TlvTag("")).getHexValue()));
        } else
            setM_MaxTargetPercentage(0);
        setM_EC_Trans_Limit(Long.parseLong(tlvs.find(new TlvTag("")).getHexValue()));
        setM_ContactlessMaxTransAmount(
               Long.parseLong(tlvs.find(new TlvTag("")).getHexValue()));
        setM_ContactlessFloorLimit(
               Long.parseLong(tlvs.find(new TlvTag("")).getHexValue()));
        setM_ContactlessCVMAmount(Long.parseLong(tlvs.find(new TlvTag("")).getHexValue()));
        if ((tlvs.find(new TlvTag(""))) != null) {
            setM_useTC(true);
        } else {
            setM_useTC(false);
        }
        if ((tlvs.find(new TlvTag(""))) != null) {
            // Assigned directly rather than through a setter; when the entry is absent, the
            // current value is kept.
            m_TerminalCapabilities = tlvs.find(new TlvTag("")).getBytesValue();
        }
        if ((tlvs.find(new TlvTag(""))) != null) {
            m_extraData = tlvs.find(new TlvTag("")).getBytesValue();
        }
        if ((tlvs.find(new TlvTag(""))) != null) {
            setM_TerminalRiskManagementData(tlvs.find(new TlvTag("")).getBytesValue());
        }

        // Each set bit turns its use flag on and reads its slot. A clear bit leaves that use flag
        // as it was, which is false only on a fresh instance. The block must be long enough for
        // the highest bit set, for example at least 9 bytes when bit 0x08 is on.
        if ((tlvs.find(new TlvTag(""))) != null) {
            byte[] flag = tlvs.find(new TlvTag("")).getBytesValue();
            if((flag[0] & 0x01) == 1){
                setM_useVisaTTQ(true);
                visaTTQ = new byte[4];
                // Reads exactly four bytes from offset 1, whatever length build was given.
                System.arraycopy(flag, 1, visaTTQ, 0, 4);
            }
            if((flag[0] & 0x02) == 2) {
                setM_useMasterNoCvm(true);
                masterNoCvm = new byte[1];
                System.arraycopy(flag, 5, masterNoCvm, 0, 1);
            }
            if((flag[0] & 0x04) == 4) {
                setM_useActiveStatusCheck(true);
                // Any non-zero byte counts as true.
                setM_ActiveStatusCheck(flag[6] == 0 ? false : true);
            }
            if((flag[0] & 0x08) == 8) {
                setM_useZeroAmountCheck(true);
                setM_ActiveZeroAmtCheck(flag[7] == 0 ? false : true);
                setM_ZeroAmtPath((flag[8] == 0 ? false : true));
            }
        } else {
            // With no mode block, all four use flags are cleared, but the TTQ, the no-CVM byte and
            // the switch values keep what they held.
            setM_useVisaTTQ(false);
            setM_useMasterNoCvm(false);
            setM_useActiveStatusCheck(false);
            setM_useZeroAmountCheck(false);
        }

    }

    @Override
    public String toString() {
        // Shows the AID as hex, so m_pAID must be non-null.
        return "" + BcdUtils.bcdToString(m_pAID, 0, m_pAID.length) + "";
    }
}
