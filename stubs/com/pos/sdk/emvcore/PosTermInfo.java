// Stand-in for com.pos.sdk.emvcore.PosTermInfo of the smart-POS SDK: per-transaction terminal flags, kept as given.
package com.pos.sdk.emvcore;

public class PosTermInfo {
    public byte bTransType;
    public byte bForcedOnline;
    public byte bTermEcSpt;
    public byte bExceptionFile;
    public byte bSurportPSESel;
    public byte bBypassPIN;
    public byte bHolderConfirm;

    @Override
    public String toString() {
        return "PosTermInfo{bTransType=" + bTransType + ", bForcedOnline=" + bForcedOnline + ", bTermEcSpt=" + bTermEcSpt
                + ", bExceptionFile=" + bExceptionFile + ", bSurportPSESel=" + bSurportPSESel + ", bBypassPIN="
                + bBypassPIN + ", bHolderConfirm=" + bHolderConfirm + "}";
    }
}
