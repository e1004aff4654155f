/*
 * SM2 key info holding X and Y, typed EMV_PK_SM2, so ClssCapk assigns it the non-RSA codes.
 */
package com.lordador.clsskernel;

public class ClssSm2Pubkey extends ClssPubkeyInfo {

    private byte[] sm2PubX;
    private byte[] sm2PubY;
    private byte[] sm2Key1 = null;
    private byte[] sm2Key2 = null;

    public ClssSm2Pubkey( byte[] sm2PubX, byte[] sm2PubY){
        super(ClssPubkeyType.EMV_PK_SM2);
        this.sm2PubX = sm2PubX;
        this.sm2PubY = sm2PubY;
    }
}
