// Stand-in for com.evretec.smartposapi.terminal.PbpvKeyPair of the evretec smart-POS SDK (not served by any registry): a public key (modulus and exponent), kept as given.
package com.evretec.smartposapi.terminal;

public class PbpvKeyPair {
    private final byte[] publicKey;
    private final byte[] publicKeyExponent;

    public PbpvKeyPair(byte[] publicKey, byte[] publicKeyExponent) {
        this.publicKey = publicKey;
        this.publicKeyExponent = publicKeyExponent;
    }

    public byte[] getPublicKey() {
        return publicKey;
    }

    public byte[] getPublicKeyExponent() {
        return publicKeyExponent;
    }

    public int getPublicKeyModelLength() {
        return publicKey == null ? 0 : publicKey.length;
    }
}
