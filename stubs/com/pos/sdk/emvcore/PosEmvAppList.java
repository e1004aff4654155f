// Stand-in for com.pos.sdk.emvcore.PosEmvAppList of the smart-POS SDK: one terminal-supported application (AID) and
// its risk parameters, kept as given.
package com.pos.sdk.emvcore;

public class PosEmvAppList {
    public byte[] AppName = new byte[33];
    public byte[] AID = new byte[17];
    public byte AidLen;
    public byte SelFlag;
    public byte Priority;
    public byte TargetPer;
    public byte MaxTargetPer;
    public byte FloorLimitCheck;
    public byte RandTransSel;
    public byte VelocityCheck;
    public long FloorLimit;
    public long Threshold;
    public byte[] TACDenial = new byte[6];
    public byte[] TACOnline = new byte[6];
    public byte[] TACDefault = new byte[6];
    public byte[] dDOL = new byte[256];
    public byte[] tDOL = new byte[256];
    public byte[] Version = new byte[3];
    public byte OnlinePinSpt;
    public byte ucECTSIFlg;
    public byte ucECTSIVal;
    public byte ucECTTLFlg;
    public long ulECTTLVal;
    public byte IfContactlessTransMoneyLimitExist;
    public long ContactlessTransMoneyLimit;
    public byte IfTermDoCvmMoneyLimitExist;
    public long TermDoCvmMoneyLimit;
    public byte IfContactlessOfflineTransMoneyLimitExist;
    public long ContactlessOfflineTransMoneyLimit;
    public long TermLeastTransLimit;
    public byte[] Capability = new byte[3];
    public byte useTC;
    public byte[] ExCapability = new byte[5];
    public byte useATC;
}
