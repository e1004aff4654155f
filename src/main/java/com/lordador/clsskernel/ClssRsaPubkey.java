/*
 * RSA key info: stores modulus and exponent and fixes the type to EMV_PK_RSA, which ClssCapk
 * checks.
 */
package com.lordador.clsskernel;

public class ClssRsaPubkey extends ClssPubkeyInfo{
    private byte[] modulus;
    private byte[] exponent;
    public ClssRsaPubkey( byte[] modulus, byte[] exponent){
        super(ClssPubkeyType.EMV_PK_RSA);
        this.modulus = modulus;
        this.exponent = exponent;
    }
}
