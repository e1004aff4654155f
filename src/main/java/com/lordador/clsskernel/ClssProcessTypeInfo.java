/*
 * Read-only pair of process type and kernel id; no Java setter exists for either.
 */
package com.lordador.clsskernel;

public class ClssProcessTypeInfo {
    private int processType;
    private int kernelId;

    public int getProcessType(){
        return processType;
    }
    public int getKernelID(){
        return kernelId;
    }
}
