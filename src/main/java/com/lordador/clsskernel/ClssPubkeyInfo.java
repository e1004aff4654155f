/*
 * Base key info that tags a key with its ClssPubkeyType; the constructor overwrites the default.
 */
package com.lordador.clsskernel;

public class ClssPubkeyInfo {
    private ClssPubkeyType  emvType = ClssPubkeyType.EMV_PK_UNKNOW;
    public ClssPubkeyInfo( ClssPubkeyType type ){
        this.emvType = type;
    }
    public ClssPubkeyType getEmvType(){
        return emvType;
    }
}
