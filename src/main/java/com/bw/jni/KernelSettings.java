/*
 * Plain mutable holder for kernel run flags and the selected kernel type, with no synchronization
 * between threads.
 */
package com.bw.jni;

import com.bw.jni.entity.KernelType;

public class KernelSettings {
    /**
     * detectRun and restartTransact start true, the other flags start false, and kernelType stays
     * null until it is set.
     */
    private boolean detectRun = true;
    private boolean kernelReady = false;
    private boolean kernelRestart = false;
    private boolean kernelStarted = false;
    private KernelType kernelType;
    private boolean restartTransact = true;

    public void setKernelType(KernelType kernelType) {
        this.kernelType = kernelType;
    }

    public KernelType getKernelType() {
        return this.kernelType;
    }

    public void setDetectRun(boolean detectRun) {
        this.detectRun = detectRun;
    }

    public boolean isKernelRestart() {
        return this.kernelRestart;
    }

    public void setKernelRestart(boolean kernelRestart) {
        this.kernelRestart = kernelRestart;
    }

    public void setRestartTransact(boolean restartTransact) {
        this.restartTransact = restartTransact;
    }
}
