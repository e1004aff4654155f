/*
 * Bundles one CA public key's index, modulus, exponent, algorithm indicator and key info, and
 * derives the keyLength and keyType codes from the key type at construction.
 */
package com.lordador.clsskernel;

public class ClssCapk {
    private ClssPubkeyInfo pubkeyInfo = null;

    private byte keyLength;
    private byte keyType;
    private byte caPublicKeyIndex[] = null;
    private byte caPublicKeyModulus[] = null;
    private byte caPublicKeyAlgo;
    private byte caPublicKeyExponent[] = null;

    public ClssCapk(byte[] index, byte[] moudulus, byte algoIndicator, ClssPubkeyInfo pubkeyInfo, byte[] exponent){
        this.caPublicKeyIndex = index;
        this.caPublicKeyModulus = moudulus;
        this.caPublicKeyAlgo = algoIndicator;
        this.caPublicKeyExponent = exponent;
        this.pubkeyInfo = pubkeyInfo;

        /* RSA Capk */
        if(pubkeyInfo.getEmvType().equals(ClssPubkeyType.EMV_PK_RSA)){
            // Only EMV_PK_RSA gives 0x01/0x01; any other type, SM2 or unknown, gives 0x04/0x07. A
            // null pubkeyInfo throws NullPointerException.
            keyLength = 0x01;
            keyType = 0x01;
        }else{/* SM2 Capk */
            keyLength = 0x04;
            keyType = 0x07;
        }
    }

}
