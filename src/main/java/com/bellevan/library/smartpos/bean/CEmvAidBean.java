/*
 * Holds one EMV AID parameter group: twenty-eight values tied to the tags in their field comments
 * plus four unlabelled extra values, thirty-two string fields in all. Unlike the other beans here,
 * no field has an initializer, so every field starts as null. equals and hashCode both cover all
 * thirty-two fields, while toString prints only the twenty-eight tagged ones. Because null and
 * empty text are different values, code that fills this bean must choose one of them consistently,
 * or beans that look alike will compare unequal.
 */
package com.bellevan.library.smartpos.bean;

import java.io.Serializable;
import java.util.Objects;

// /< EMV AID 参数组 >/
public class CEmvAidBean implements Serializable {

    // Extra values, compared in equals but not printed
    protected String firstExtraValue;
    /**
     * Like firstExtraValue, these start as null; because toString leaves out all four, two beans
     * can print identically and still be unequal.
     */
    protected String secondExtraValue;
    protected String thirdExtraValue;
    protected String fourthExtraValue;

    // Tag 组
    /// 9F06: AID
    protected String aid;
    /// 1F14: Application Selection Indicator - ASI
    protected String asi;
    /// 1F02: Default DDOL
    protected String defaultDDOL;
    /// 9F09: Application Version Number
    protected String appVersionNumber;
    /// 9F1B: 终端脱机交易限额
    protected String terminalFloorLimit;
    /// 1F09: Threshold Value for Biased Random Selection
    protected String thresholdValueBiasedRandSelection;
    /// 1F07: Maximum Target Percentage for Biased Random Selection
    protected String maxTargetPercentBiasedRandSelection;
    /// 1F08: Target Percentage to be Used for Biased Random Selection
    protected String targetPercentBiasedRandSelection;
    /// 1F05: Terminal Action Code – Denial (脱机拒绝)
    protected String terminalActionCodeDenial;
    /// 1F06: Terminal Action Code – Online
    protected String terminalActionCodeOnline;
    /// 1F04: Terminal Action Code – Default
    protected String terminalActionCodeDefault;
    /// 9F33: Terminal Capabilities
    protected String terminalCapabilities;
    /// 9F40: Additional Terminal Capabilities
    protected String additionalTerminalCapabilities;
    /// 9F01: Acquirer ID
    protected String acquirerId;

    /// 9F15: 商户分类码
    protected String merchantCategoryCode;
    /// 9F16: 商户代码
    protected String merchantId;
    /// 9F4E: Merchant Name and Location
    protected String merchantNameLocation;
    /// 9F1C: 终端号
    protected String terminalId;
    /// 5F36: Transaction Currency Exponent
    protected String transCurrencyExponent;
    /// 9F3C: Transaction Reference Currency Code
    protected String transRefCurrencyCode;
    /// 9F3D: Transaction Reference Currency Exponent
    protected String transRefCurrencyExponent;
    /// 9F1D: Terminal Risk Management Data
    protected String terminalRiskManageData;
    /// 1F03: Default TDOL
    protected String defaultTDOL;
    /// 9F1A: Terminal Country Code
    protected String terminalCountryCode;
    /// 9F1E: 终端机器码
    protected String ifdSerial;
    /// 5F2A: Transaction Currency Code
    protected String transCurrencyCode;

    /// 1F0A: Transaction Force Online
    protected String transForceOnline;
    /// 9F35: 终端类型
    protected String terminalType;

    /**
     * Prints the twenty-eight tagged fields, one per line as label_tag='value', under the header
     * CEmvClAidBean. String concatenation renders an unset field as the text null, so a fresh bean
     * prints mAID_9F06='null' and the same for every other line. The four extra values are left
     * out.
     */
    @Override
    public String toString() {
        return "CEmvClAidBean{" +
                "\nmAID_9F06='" + aid + '\'' +
                "\n, mASI_1F14 ==" + '\'' + asi + '\'' +
                "\n, mDefaultDDOL_1F02 ='" + defaultDDOL + '\'' +
                "\n, mAppVersionNumber_9F09 ='" + appVersionNumber + '\'' +
                "\n, mTerminalFloorLimit_9F1B ='" + terminalFloorLimit + '\'' +
                "\n, mThresholdValueBiasedRandSelection_1F09 ='" + thresholdValueBiasedRandSelection + '\'' +
                "\n, mMaxTargetPercentBiasedRandSelection_1F07 ='" + maxTargetPercentBiasedRandSelection + '\'' +
                "\n, mTargetPercentBiasedRandSelection_1F08 ='" + targetPercentBiasedRandSelection + '\'' +
                "\n, mTerminalActionCodeDenial_1F05 ='" + terminalActionCodeDenial + '\'' +
                "\n, mTerminalActionCodeOnline_1F06 ='" + terminalActionCodeOnline + '\'' +
                "\n, mTerminalActionCodeDefault_1F04 ='" + terminalActionCodeDefault + '\'' +
                "\n, mTerminalCapabilities_9F33 ='" + terminalCapabilities + '\'' +
                "\n, mAdditionalTerminalCapabilities_9F40 ='" + additionalTerminalCapabilities + '\'' +
                "\n, mAcquirerID_9F01 ='" + acquirerId + '\'' +
                "\n, mMerchantCategoryCode_9F15 ='" + merchantCategoryCode + '\'' +
                "\n, mMerchantID_9F16 ='" + merchantId + '\'' +
                "\n, mMerchantNameLocation_9F4E ='" + merchantNameLocation + '\'' +
                "\n, mTerminalID_9F1C ='" + terminalId + '\'' +
                "\n, mTransCurrencyExponent_5F36 ='" + transCurrencyExponent + '\'' +
                "\n, mTransRefCurrencyCode_9F3C ='" + transRefCurrencyCode + '\'' +
                "\n, mTransRefCurrencyExponent_9F3D ='" + transRefCurrencyExponent + '\'' +
                "\n, mTerminalRiskManageData_9F1D ='" + terminalRiskManageData + '\'' +
                "\n, mDefaultTDOL_1F03 ='" + defaultTDOL + '\'' +
                "\n, mTerminalCountryCode_9F1A ='" + terminalCountryCode + '\'' +
                "\n, mIFDSerial_9F1E ='" + ifdSerial + '\'' +
                "\n, mTransCurrencyCode_5F2A ='" + transCurrencyCode + '\'' +
                "\n, TransForceOnline_1F0A ='" + transForceOnline + '\'' +
                "\n, mTerminalType_9F35 ='" + terminalType + '\'' +
                "\n}";
    }

    /**
     * Returns true only when all thirty-two fields match by Objects.equals, which treats two nulls
     * as equal but treats null and "" as different. For example, a fresh bean and one whose aid is
     * "" are unequal, even though every other field is null in both. The getClass test stops a
     * subclass instance from equalling a plain CEmvAidBean.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CEmvAidBean that = (CEmvAidBean) o;
        return (!Objects.equals(aid, that.aid)                                      // AID
                || !Objects.equals(asi, that.asi)
                || !Objects.equals(defaultDDOL, that.defaultDDOL)
                || !Objects.equals(appVersionNumber, that.appVersionNumber)
                || !Objects.equals(terminalFloorLimit, that.terminalFloorLimit)
                || !Objects.equals(thresholdValueBiasedRandSelection, that.thresholdValueBiasedRandSelection)
                || !Objects.equals(maxTargetPercentBiasedRandSelection, that.maxTargetPercentBiasedRandSelection)
                || !Objects.equals(targetPercentBiasedRandSelection, that.targetPercentBiasedRandSelection)
                || !Objects.equals(terminalActionCodeDenial, that.terminalActionCodeDenial)
                || !Objects.equals(terminalActionCodeOnline, that.terminalActionCodeOnline)
                || !Objects.equals(terminalActionCodeDefault, that.terminalActionCodeDefault)
                || !Objects.equals(terminalCapabilities, that.terminalCapabilities)
                || !Objects.equals(additionalTerminalCapabilities, that.additionalTerminalCapabilities)
                || !Objects.equals(acquirerId, that.acquirerId)
                || !Objects.equals(merchantCategoryCode, that.merchantCategoryCode)
                || !Objects.equals(merchantId, that.merchantId)
                || !Objects.equals(merchantNameLocation, that.merchantNameLocation)
                || !Objects.equals(terminalId, that.terminalId)
                || !Objects.equals(transCurrencyExponent, that.transCurrencyExponent)
                || !Objects.equals(transRefCurrencyCode, that.transRefCurrencyCode)
                || !Objects.equals(transRefCurrencyExponent, that.transRefCurrencyExponent)
                || !Objects.equals(terminalRiskManageData, that.terminalRiskManageData)
                || !Objects.equals(defaultTDOL, that.defaultTDOL)
                || !Objects.equals(terminalCountryCode, that.terminalCountryCode)
                || !Objects.equals(ifdSerial, that.ifdSerial)
                || !Objects.equals(transCurrencyCode, that.transCurrencyCode)
                || !Objects.equals(firstExtraValue, that.firstExtraValue)
                || !Objects.equals(secondExtraValue, that.secondExtraValue)
                || !Objects.equals(thirdExtraValue, that.thirdExtraValue)
                || !Objects.equals(this.transForceOnline, that.transForceOnline)
                || !Objects.equals(this.terminalType, that.terminalType)
                || !Objects.equals(fourthExtraValue, that.fourthExtraValue)) ? false : true;
    }

    /**
     * Hashes the same thirty-two fields that equals compares, so equal beans hash alike;
     * Objects.hash counts a null field as zero, so two fresh beans share one hash. A field hashed
     * here but not compared in equals would let equal beans get different hashes.
     */
    @Override
    public int hashCode() {
        return Objects.hash(aid, asi, defaultDDOL, appVersionNumber, terminalFloorLimit,
                thresholdValueBiasedRandSelection, maxTargetPercentBiasedRandSelection,
                targetPercentBiasedRandSelection, terminalActionCodeDenial,
                terminalActionCodeOnline, terminalActionCodeDefault, terminalCapabilities,
                additionalTerminalCapabilities, acquirerId, merchantCategoryCode, merchantId,
                merchantNameLocation, terminalId, transCurrencyExponent, transRefCurrencyCode,
                transRefCurrencyExponent, terminalRiskManageData, defaultTDOL, terminalCountryCode,
                ifdSerial, transCurrencyCode, firstExtraValue, secondExtraValue, thirdExtraValue,
                transForceOnline, terminalType, fourthExtraValue);
    }
}
