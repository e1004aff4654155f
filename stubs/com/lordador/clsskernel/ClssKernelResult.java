// Stand-in for com.lordador.clsskernel.ClssKernelResult of the contactless kernel library: the outcome record of a
// kernel step (return code, error code, CVM), kept as given.
package com.lordador.clsskernel;

public class ClssKernelResult {
    private final int retCode;
    private final int errorCode;
    private final int cvm;

    public ClssKernelResult(int retCode, int errorCode, int cvm) {
        this.retCode = retCode;
        this.errorCode = errorCode;
        this.cvm = cvm;
    }

    public int getRetCode() {
        return retCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getCvm() {
        return cvm;
    }

    @Override
    public String toString() {
        return "ClssKernelResult{retCode=" + retCode + ", errorCode=" + errorCode + ", cvm=" + cvm + "}";
    }
}
