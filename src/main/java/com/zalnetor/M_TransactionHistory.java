package com.zalnetor;

/** One entry of the prepaid card's transaction history, as the host lists it. */
public class M_TransactionHistory {

    private final String transactionCode;
    /** false for funds received, true for funds reversed */
    private final boolean tranType;
    private final String tranDate;
    private final float tranAmount;
    private final String description;
    private final String benificiaryCust;
    private final String tranTime;
    private final String isRefund;
    private final String refundDate;
    private final String refundMode;

    public M_TransactionHistory(String transactionCode, boolean tranType, String tranDate, float tranAmount,
                                String description, String benificiaryCust, String tranTime, String isRefund,
                                String refundDate, String refundMode) {
        this.transactionCode = transactionCode;
        this.tranType = tranType;
        this.tranDate = tranDate;
        this.tranAmount = tranAmount;
        this.description = description;
        this.benificiaryCust = benificiaryCust;
        this.tranTime = tranTime;
        this.isRefund = isRefund;
        this.refundDate = refundDate;
        this.refundMode = refundMode;
    }

    public boolean getTranType() {
        return tranType;
    }

    public String getTranDate() {
        return tranDate;
    }

    public float getTranAmount() {
        return tranAmount;
    }

    public String getBenificiaryCust() {
        return benificiaryCust;
    }

    public String getRefundMode() {
        return refundMode;
    }
}
