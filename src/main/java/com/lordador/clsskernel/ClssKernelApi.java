/*
 * Java entry point to the native SmartKernel library, loaded once when the class initializes.
 * Besides the native kernel calls, it offers AidWrite and CapkWrite overloads that take raw bytes
 * or a JSON string. These convert their input with AidConverter or CapkConverter and pass the
 * result to another overload of the same name. The native kernel calls share the ClssKernelContext
 * returned by ClssKernelInit. Nothing in Java enforces the order of pre-process, activate,
 * continue and deinit.
 */
package com.lordador.clsskernel;

import com.lordador.callback.Reader;
import com.lordador.parser.AidConverter;
import com.lordador.parser.CapkConverter;

public class ClssKernelApi {

    private static volatile ClssKernelApi instance = null;
    static{
        // If the library cannot be loaded, UnsatisfiedLinkError is thrown during class
        // initialization and the class cannot be used.
        System.loadLibrary("SmartKernel");
    }
    public static ClssKernelApi getInstance(){
        // Every call takes the class lock, not only the first, so exactly one instance is created
        // across threads.
        synchronized (ClssKernelApi.class){
            if( instance == null ){
                instance = new ClssKernelApi();
            }
        }
        return instance;
    }
    //Aid/Capk解析
    public int AidWrite(String kernelId, byte[] data) {
        return AidWrite( kernelId, (new AidConverter(data)).getAid() );
    }
    public int CapkWrite(String kernelId, byte[] data){
        return CapkWrite( kernelId, (new CapkConverter(data)).getCapk());
    }
    public int AidWrite(String kernelId, String aidJsonString){
        return AidWrite( kernelId, (new AidConverter(aidJsonString)).getAid());
    }
    public int CapkWrite(String kernlelId, String capkJsonString){
        return CapkWrite( kernlelId, (new CapkConverter( capkJsonString)).getCapk());
    }

    //kernel Api
    public native ClssKernelContext ClssKernelInit(String logFile, String aidFile, String drlFile, String capkFile);
    public native int ClssKernelSetDrlFile(ClssKernelContext kernelContext, String tempDrlFile);
    public native ClssKernelResult ClssKernelPreProcess(ClssKernelContext kernelContext, ClssTransParam transKernelParam);
    public native ClssKernelResult ClssKernelActive(ClssKernelContext kernelContext, ClssTermParam termParam,
                                                    ClssTransParam transParam, ClssTransHistoryParam historyParam, Reader reader);
    public native ClssProcessTypeInfo ClssGetProcessType(ClssKernelContext kernelContext);
    public native ClssKernelResult ClssKernelContinue(ClssKernelContext kernelContext, int status, byte[] respCodes, Reader reader);
    /**
     * The int[] parameter lets native code write a value back to the caller, since Java passes the
     * array reference.
     */
    public native byte[] ClssGetKernelData(ClssKernelContext kernelContext, int[] len);
    public native byte[][] ClssKernelUnionOfflineLog(Reader reader, int kernelId);
    public native void ClssKernelDeinit(ClssKernelContext kernelContext);
    public native String ClssKernelMouleCompileTime();


    public native int AidWrite(String kernelID, ClssConfig config);
    public native int AidClear(String kernlelId);
    public native int CapkWrite(String kernlelId, ClssCapk capk);
    public native int CapkClear(String kernelId);
    public native int DRLWrite(String kernelId, ClssDRLData cfgData);

}
