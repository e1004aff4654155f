// Stand-in for com.pos.sdk.emvcore.PosEmvParam of the smart-POS SDK: the EMV terminal parameters, kept as given.
package com.pos.sdk.emvcore;

public class PosEmvParam {
    public byte[] MerchName = new byte[256];
    public byte[] MerchCateCode = new byte[2];
    public byte[] MerchId = new byte[15];
    public byte[] TermId = new byte[8];
    public byte TerminalType;
    public byte[] Capability = new byte[3];
    public byte[] ExCapability = new byte[5];
    public byte TransCurrExp;
    public byte ReferCurrExp;
    public byte[] ReferCurrCode = new byte[2];
    public byte[] CountryCode = new byte[2];
    public byte[] TransCurrCode = new byte[2];
    public long ReferCurrCon;

    @Override
    public String toString() {
        return "PosEmvParam{TerminalType=" + TerminalType + ", TermId=" + new String(TermId).trim() + ", MerchId="
                + new String(MerchId).trim() + "}";
    }
}
