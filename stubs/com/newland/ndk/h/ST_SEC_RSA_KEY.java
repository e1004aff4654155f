// Stand-in for the Newland NDK's ST_SEC_RSA_KEY: an RSA public key (bit length, modulus, exponent).
package com.newland.ndk.h;

public class ST_SEC_RSA_KEY {
    public int usBits;
    public byte[] sModulus;
    public byte[] sExponent;

    @Override
    public String toString() {
        return "ST_SEC_RSA_KEY{usBits=" + usBits + "}";
    }
}
