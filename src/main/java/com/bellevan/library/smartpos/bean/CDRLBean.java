/*
 * Holds nine DRL parameter values as strings, each field tied to the tag named in its comment, and
 * gives the bean value semantics: equals and hashCode both cover all nine fields, and toString
 * prints each value beside its tag. Every field starts as an empty string, so two freshly built
 * beans are equal and hash alike. The fields are protected, so only subclasses or code in the same
 * package can set them.
 */
package com.bellevan.library.smartpos.bean;

import java.io.Serializable;
import java.util.Objects;

// /< DRL 参数 >/
public class CDRLBean implements Serializable {

    // Tag 组
    /// 1F61: Program ID
    protected String programId = "";
    /// 1F60: Kernel ID
    protected String kernelId = "";
    /// 1F32: Status Check
    protected String statusCheck = "";
    /// 1F33: 零金额授权开关
    protected String zeroAmountAllowed = "";
    /// 1F34: Online Option On Zero Amount
    protected String onlineOptionOnZeroAmount = "";
    /// 9F1B: 终端脱机交易限额
    protected String terminalFloorLimit = "";

    // DF Tag 组
    /// DF8123: 读卡器脱机支付限额
    protected String readerContactlessFloorLimit = "";
    /// DF8126: CVM Required Limit
    protected String cvmRequiredLimit = "";
    /// DF8124:读卡器非接支付限额
    protected String readerContactlessTransactionLimit = "";

    /**
     * Returns true only when all nine fields match by Objects.equals, which treats two nulls as
     * equal; the ternary turns "some field differs" into false. The getClass test means a subclass
     * instance never equals a plain CDRLBean, even when every value is the same.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CDRLBean that = (CDRLBean) o;
        return (!Objects.equals(that.programId, programId)
                || !Objects.equals(that.kernelId, kernelId)
                || !Objects.equals(that.statusCheck, statusCheck)
                || !Objects.equals(that.zeroAmountAllowed, zeroAmountAllowed)
                || !Objects.equals(that.onlineOptionOnZeroAmount, onlineOptionOnZeroAmount)
                || !Objects.equals(that.readerContactlessFloorLimit, readerContactlessFloorLimit)
                || !Objects.equals(that.cvmRequiredLimit, cvmRequiredLimit)
                || !Objects.equals(that.readerContactlessTransactionLimit, readerContactlessTransactionLimit)
                || !Objects.equals(that.terminalFloorLimit, terminalFloorLimit)) ? false : true;
    }

    /**
     * Hashes exactly the fields that equals compares, so equal beans get equal hashes; a field
     * added to one of the two methods must be added to the other.
     */
    @Override
    public int hashCode() {
        return Objects.hash(programId, kernelId, statusCheck, zeroAmountAllowed, onlineOptionOnZeroAmount,
                readerContactlessFloorLimit, cvmRequiredLimit, readerContactlessTransactionLimit, terminalFloorLimit);
    }

    /**
     * Puts each field on its own line as label_tag='value'; string concatenation would print a
     * null field as the text null.
     */
    @Override
    public String toString() {
        return "CDRLBean{" +
                "\nProgramID_1F61='" + programId + '\'' +
                "\n, KernelID_1F60 ='" + kernelId + '\'' +
                "\n, StatusCheck_1F32 ='" + statusCheck + '\'' +
                "\n, ZeroAmountAllowed_1F33 ='" + zeroAmountAllowed + '\'' +
                "\n, OnlineOptionOnZeroAmount_1F34 ='" + onlineOptionOnZeroAmount + '\'' +
                "\n, ReaderContactlessFloorLimit_DF8123 ='" + readerContactlessFloorLimit + '\'' +
                "\n, CVMRequiredLimit_DF8126 ='" + cvmRequiredLimit + '\'' +
                "\n, ReaderContactlessTransactionLimit_DF8124 ='" + readerContactlessTransactionLimit + '\'' +
                "\n, TerminalFloorLimit_9F1B ='" + terminalFloorLimit + '\'' +
                "\n}";
    }
}
