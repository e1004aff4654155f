/*
 * Holds one Discover AID parameter set: twenty-one tag values plus a free-form extraTags string,
 * all kept as strings that start empty. equals and hashCode both cover all twenty-two fields, so
 * equal beans hash alike, and toString lists every value on its own line beside its tag, in
 * declaration order. No field is parsed or validated here, so values are compared purely as text.
 */
package com.bellevan.library.smartpos.bean;

import java.io.Serializable;
import java.util.Objects;

// /< Discover AID 参数 >/
public class CDiscoverBean implements Serializable {

    // Tag 组
    /// 9F06: AID
    protected String aid = "";
    /// 1F60: Kernel ID
    protected String kernelId = "";
    /// 1F14: Application Selection Indicator - ASI
    protected String asi = "";
    /// 9C: 交易类型
    protected String transType = "";
    /// 1F62: Transaction Type Bit Map
    protected String transTypeBitmap = "";
    /// 1F32: Status Check
    protected String statusCheck = "";
    /// 1F33: 零金额授权开关
    protected String zeroAmountAllowed = "";
    /// 1F3D: Zero Amount Allowed Offline
    protected String zeroAmountAllowedOffline = "";
    /// 5F2A: Transaction Currency Code
    protected String transCurrencyCode = "";
    /// 9F01: Acquirer ID
    protected String acquirerId = "";
    /// 9F1E: 终端机器码
    protected String ifdSerial = "";
    /// 9F35: 终端类型
    protected String terminalType = "";
    /// DF8123: 读卡器脱机支付限额
    protected String readerContactlessFloorLimit = "";
    /// DF8126: CVM Required Limit
    protected String cvmRequiredLimit = "";
    /// DF8124:读卡器非接支付限额
    protected String readerContactlessTransactionLimit = "";
    /// 1F38: Extended Selection Support Flag
    protected String extendedSelectionSupportFlag = "";
    /// 9F1A: Terminal Country Code
    protected String terminalCountryCode = "";
    /// 9F09: App Version Number
    protected String appVersionNumber = "";
    /// 9F1B: 终端脱机交易限额
    protected String terminalFloorLimit = "";
    /// 9F66: 终端交易属性
    protected String terminalTransactionQualifier = "";
    /// 9F15: 商户分类码
    protected String merchantCategoryCode = "";

    /**
     * Unlike the other fields, it has no tag of its own; it is compared, hashed and printed as a
     * whole, so two beans that differ only here are unequal.
     */
    protected String extraTags = "";

    /**
     * Returns true only if every one of the twenty-two fields matches by Objects.equals.
     * Comparison is exact text, so a terminalFloorLimit of "0100" against one of "100" makes the
     * beans unequal, and so does a difference in letter case. The getClass test keeps a subclass
     * instance from equalling a plain CDiscoverBean.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CDiscoverBean that = (CDiscoverBean) o;
        return (!Objects.equals(that.aid, aid)
                || !Objects.equals(that.kernelId, kernelId)
                || !Objects.equals(that.asi, asi)
                || !Objects.equals(that.transType, transType)
                || !Objects.equals(that.transTypeBitmap, transTypeBitmap)
                || !Objects.equals(that.statusCheck, statusCheck)
                || !Objects.equals(that.zeroAmountAllowed, zeroAmountAllowed)
                || !Objects.equals(that.zeroAmountAllowedOffline, zeroAmountAllowedOffline)
                || !Objects.equals(that.transCurrencyCode, transCurrencyCode)
                || !Objects.equals(that.acquirerId, acquirerId)
                || !Objects.equals(that.ifdSerial, ifdSerial)
                || !Objects.equals(that.terminalType, terminalType)
                || !Objects.equals(that.readerContactlessFloorLimit, readerContactlessFloorLimit)
                || !Objects.equals(that.cvmRequiredLimit, cvmRequiredLimit)
                || !Objects.equals(that.readerContactlessTransactionLimit, readerContactlessTransactionLimit)
                || !Objects.equals(that.extendedSelectionSupportFlag, extendedSelectionSupportFlag)
                || !Objects.equals(that.terminalCountryCode, terminalCountryCode)
                || !Objects.equals(that.appVersionNumber, appVersionNumber)
                || !Objects.equals(that.terminalFloorLimit, terminalFloorLimit)
                || !Objects.equals(that.terminalTransactionQualifier, terminalTransactionQualifier)
                || !Objects.equals(that.merchantCategoryCode, merchantCategoryCode)
                || !Objects.equals(that.extraTags, extraTags)) ? false : true;
    }

    /**
     * Hashes the same twenty-two fields that equals compares, so equal beans stay on equal hashes;
     * any field added to equals must be added here too.
     */
    @Override
    public int hashCode() {
        return Objects.hash(aid, kernelId, asi, transType, transTypeBitmap, statusCheck,
                zeroAmountAllowed, zeroAmountAllowedOffline, transCurrencyCode, acquirerId,
                ifdSerial, terminalType, readerContactlessFloorLimit, cvmRequiredLimit,
                readerContactlessTransactionLimit, extendedSelectionSupportFlag,
                terminalCountryCode, appVersionNumber, terminalFloorLimit,
                terminalTransactionQualifier, merchantCategoryCode, extraTags);
    }

    /**
     * Emits one line per field as label_tag='value', using the tag numbers from the field
     * comments; an empty field shows as two quotes with nothing between them.
     */
    @Override
    public String toString() {
        return "CDiscoverBean{" +
                "\nmAID_9F06='" + aid + '\'' +
                "\n, mKernelID_1F60 ='" + kernelId + '\'' +
                "\n, mASI_1F14 ==" + '\'' + asi  + '\'' +
                "\n, mTransType_9C ='" + transType + '\'' +
                "\n, mTransTypeBitmap_1F62 ='" + transTypeBitmap + '\'' +
                "\n, mStatusCheck_1F32 ='" + statusCheck + '\'' +
                "\n, mZeroAmountAllowed_1F33 ='" + zeroAmountAllowed + '\'' +
                "\n, mZeroAmountAllowedOffline_1F3D ='" + zeroAmountAllowedOffline + '\'' +
                "\n, mTransCurrencyCode_5F2A ='" + transCurrencyCode + '\'' +
                "\n, mAcquirerID_9F01 ='" + acquirerId + '\'' +
                "\n, mIFDSerial_9F1E ='" + ifdSerial + '\'' +
                "\n, mTerminalType_9F35 ='" + terminalType + '\'' +
                "\n, mReaderContactlessFloorLimit_DF8123 ='" + readerContactlessFloorLimit + '\'' +
                "\n, mCVMRequiredLimit_DF8126 ='" + cvmRequiredLimit + '\'' +
                "\n, mReaderContactlessTransactionLimit_DF8124 ='" + readerContactlessTransactionLimit + '\'' +
                "\n, mExtendedSelectionSupportFlag_1F38 ='" + extendedSelectionSupportFlag + '\'' +
                "\n, mTerminalCountryCode_9F1A ='" + terminalCountryCode + '\'' +
                "\n, AppVersionNumber_9F09 ='" + appVersionNumber + '\'' +
                "\n, TerminalFloorLimit_9F1B ='" + terminalFloorLimit + '\'' +
                "\n, TerminalTransactionQualifier_9F66 ='" + terminalTransactionQualifier + '\'' +
                "\n, MerchantCategoryCode_9F15 ='" + merchantCategoryCode + '\'' +
                "\n, mExtraTags ='" + extraTags + '\'' +
                "\n}";
    }
}
