// Stand-in for com.pos.sdk.emvcore.PosEmvSmCapk of the smart-POS SDK: one SM2 CA public key, kept as given.
package com.pos.sdk.emvcore;

public class PosEmvSmCapk {
    public byte[] RID = new byte[5];
    public byte KeyID;
    public byte HashInd;
    public byte ArithInd;
    public byte[] Px = new byte[32];
    public byte[] Py = new byte[32];
    public int ExponentLen;
    public byte[] Exponent = new byte[3];
    public byte[] ExpDate = new byte[3];
    public byte[] checkSum = new byte[32];
}
