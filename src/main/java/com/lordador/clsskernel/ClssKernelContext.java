/*
 * Kernel context whose transaction and history parameters can be set from Java; it has no getters.
 */
package com.lordador.clsskernel;

public class ClssKernelContext {
    private ClssTransParam transParam;
    private ClssTransHistoryParam historyParam;

    public void setTransParam( ClssTransParam param ){
        transParam = param;
    }
    public void setHistoryParam( ClssTransHistoryParam param ){
        historyParam = param;
    }

}
