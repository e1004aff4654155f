// Stand-in for com.lordador.clsskernel.ClssPubkeyType of the contactless kernel library: the kinds of CA public key.
package com.lordador.clsskernel;

public enum ClssPubkeyType {
    EMV_PK_UNKNOW, EMV_PK_RSA, EMV_PK_SM2
}
