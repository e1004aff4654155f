/*
 * Collects one AID's kernel id, kernel config bytes, partial-match flag and up to four
 * ClssAidParams slots indexed by data type.
 */
package com.lordador.clsskernel;

public class ClssConfig {
    private byte[] aid;
    private int kernelId;
    private byte[] kernelConfig;
    private boolean partialMatch;
    private ClssAidParams[] configData;

    public void setAid(byte[] aidBytes){
        aid = aidBytes;
    }
    public void setKernelID( int value ){
        kernelId = value;
    }
    public void setPartialMatch(boolean value){
        partialMatch = value;
    }
    public void setConfigData( int dataType, ClssAidParams aidParams ){
        if( configData == null  ){
            // The array is created before the range check, even for a call that is then ignored. A
            // dataType of 4 or more is dropped, while a negative one throws
            // ArrayIndexOutOfBoundsException.
            configData = new ClssAidParams[4];
        }

        if( dataType >= 4 )
            return;

        configData[dataType] = aidParams;

    }
    public void setKernelConfig(byte[] value){
        kernelConfig = value;
    }




}
