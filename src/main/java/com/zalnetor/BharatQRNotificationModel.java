package com.zalnetor;

/** A Bharat QR payment the host notified, as the QR screen shows and prints it (all fields are text). */
public class BharatQRNotificationModel {

    private String tranAmount;
    private String discountAmount;
    private String additionalDiscAmt;
    private String approvalCode;
    private String rrn;
    private String benificiaryCust;
    private String transactionType;
    private String tranDateTime;

    public String getTranAmount() {
        return tranAmount;
    }

    public void setTranAmount(String tranAmount) {
        this.tranAmount = tranAmount;
    }

    public String getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(String discountAmount) {
        this.discountAmount = discountAmount;
    }

    public String getAdditionalDiscAmt() {
        return additionalDiscAmt;
    }

    public void setAdditionalDiscAmt(String additionalDiscAmt) {
        this.additionalDiscAmt = additionalDiscAmt;
    }

    public String getApprovalCode() {
        return approvalCode;
    }

    public void setApprovalCode(String approvalCode) {
        this.approvalCode = approvalCode;
    }

    public String getRRN() {
        return rrn;
    }

    public void setRRN(String rrn) {
        this.rrn = rrn;
    }

    public String getBenificiaryCust() {
        return benificiaryCust;
    }

    public void setBenificiaryCust(String benificiaryCust) {
        this.benificiaryCust = benificiaryCust;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public String getTranDateTime() {
        return tranDateTime;
    }

    public void setTranDateTime(String tranDateTime) {
        this.tranDateTime = tranDateTime;
    }
}
