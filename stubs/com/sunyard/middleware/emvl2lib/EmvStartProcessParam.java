// Stand-in for com.sunyard.middleware.emvl2lib.EmvStartProcessParam of the EMV L2 middleware: the parameters of one transaction, kept as given.
package com.sunyard.middleware.emvl2lib;

public class EmvStartProcessParam {
    public int mProcType;
    public int mTransType;
    public int mSeqNo;
    public long mTransAmt;
    public long mCashbackAmt;
    public byte[] mTransDate;
    public byte[] mTransTime;
    public byte mTag9CValue;
    public boolean mIsSupportEC;
    public int mChannelType;
    public boolean mIsQpbocForceOnline;
    public boolean mQpbocExceptionT2;
    public boolean mIsPbocForceOnline;
    public byte[] mTransCurrCode;
    public byte[] mTermCountryCode;
    public byte[] mCap;
    public byte[] mAddCap;
    public byte mType;
    public boolean mSupportSM;
    public byte[] mIfdSerialNum;

    @Override
    public String toString() {
        return "EmvStartProcessParam{procType=" + mProcType + ", transType=" + mTransType + ", seqNo=" + mSeqNo
                + ", transAmt=" + mTransAmt + ", cashbackAmt=" + mCashbackAmt + ", channelType=" + mChannelType + "}";
    }
}
