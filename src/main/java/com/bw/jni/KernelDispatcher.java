package com.bw.jni;

import android.os.Process;
import android.util.Log;

import com.bw.jni.entity.CapkListKernel;
import com.bw.jni.entity.ExceptionFileListKernel;
import com.bw.jni.entity.RevocationIPKListKernel;
import com.bw.jni.entity.StartKernel;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/**
 * Worker thread that takes StartKernel requests one at a time and hands each to the kernel. The
 * static busy flag is shared by every dispatcher and is true only while a request runs.
 */
public class KernelDispatcher extends Thread {

	private volatile boolean quitting = false;
	public static volatile boolean busy = false;
	
	
	/**
	 * Queue of pending kernel start requests to run.
	 */
	public final BlockingQueue<StartKernel> requests;
	
	
	private IKernelFun kernelFun ;
	private IKernelView kernelView ;
	
	
	/**
	 * Constructs a new dispatcher with a single-slot request queue.
	 *
	 * @param kernelFun Kernel interface used to run the requests
	 */
	public KernelDispatcher(IKernelFun kernelFun) {
		// With a capacity of one, a second request cannot be queued until the thread has taken the
		// first one.
		this(new ArrayBlockingQueue<StartKernel>(1), kernelFun, null);
	}
	public KernelDispatcher(BlockingQueue<StartKernel> queue, IKernelFun kernelFun,IKernelView kernelView)
	{
		this.requests = queue;
		this.kernelFun = kernelFun;
		this.kernelView = kernelView;
		// The view is passed on only when non-null, so the one-argument constructor leaves
		// kernelFun's current view unchanged.
		if(kernelView != null)
			this.kernelFun.setKernelView(kernelView);
	}
	
	private int startKernel(StartKernel _trans,byte[] scriptBuffer){
		kernelFun.KernelStart(_trans.build(), scriptBuffer);//启动内核..
		return 0;
	}
	
	/**
	 * Sends the transaction, terminal, configuration and per-scheme parameters to the kernel in
	 * this order. The AID list is always sent, even when empty. The CAPK, exception file and
	 * revocation lists are sent only when they have entries.
	 */
	public void initParams(StartKernel _trans){
		/** 初始化终端信息 */
		ILoadParam iParam = EmvLoadParamStore.getInstance();
		kernelFun.setKernelTrans(_trans);
        StartKernel kernel = _trans;
        byte[] tmp = null;
        //[M] Init Kernel Transaction Parameter
        tmp = kernel.build();
        BwKernel.InitialEntryPoint(tmp.length, tmp);
        //[M] Init Kernel Terminal Parameter
        tmp = iParam.getTerminalInfo().build();
        BwKernel.InitialTerminalInfo(tmp.length, tmp);
        //[M] Init Kernel Configuration
        tmp = iParam.getConfigKernel().build();
        BwKernel.InitialKernelConfig(tmp.length, tmp);
        //[M] Init Kernel Qpboc Parameter
        tmp = iParam.getQuicsParameter().build();
        BwKernel.InitialQpbocParameter(tmp.length, tmp);
        //[M] Init Kernel Qvsdc Parameter
        tmp = iParam.getQvsdcParameter().build();
        BwKernel.InitialQvsdcParameter(tmp.length, tmp);
        //[M] Init Kernel Amex Parameter
        tmp = iParam.getAmexParameter().build();
        BwKernel.InitialAmexParameter(tmp.length, tmp);
        //[M] Init Kernel Master Parameter
        tmp = iParam.getMastrtParameter().build();
        BwKernel.InitialMastrtParameter(tmp.length, tmp);
        //[M] Init Kernel Mir Parameter
        tmp = iParam.getMirParameter().build();
        BwKernel.InitialMirParameter(tmp.length, tmp);
        //[M] Init Kernel Discover Parameter
        tmp = iParam.getDiscoverParameter().build();
        BwKernel.InitialDiscoverParameter(tmp.length, tmp);
        //[M] Init Kernel RuPay Parameter
        tmp = iParam.getRuPayParameter().build();
        BwKernel.InitialRuPayParameter(tmp.length, tmp);
        //[M] Init Kernel Pure Parameter
        tmp = iParam.getPureParameter().build();
        BwKernel.InitialPureParameter(tmp.length, tmp);
        //[M] Init Kernel Aid Parameter List
        BwKernel.InitialAidList(iParam.getAidLoadParam().all());
        //[M] Init Kernel Capk Parameter
        CapkListKernel capkLoadParam = iParam.getCapkLoadParam();
        // An empty CAPK list skips InitialCapkList entirely, so the kernel receives no CAPK call
        // at all.
        if(capkLoadParam.all().size()!=0)
            BwKernel.InitialCapkList(capkLoadParam.all());
        //[O] Init Kernel ExceptionFiles List
        ExceptionFileListKernel exceptionLoadParam=iParam.getExceptionFileLoadParam();
        if(exceptionLoadParam.all().size()!=0) {
            tmp = exceptionLoadParam.build();
            BwKernel.InitialExceptionFiles(tmp.length, tmp);
        }
        //[O] Init Kernel Issuer Public Revocation
        RevocationIPKListKernel revocationIPKLoadParam = iParam.getRevocationIPKLoadParam();
        if(revocationIPKLoadParam.all().size()!=0) {
            tmp = revocationIPKLoadParam.build();
            BwKernel.InitialIssuerPublicRevocation(tmp.length, tmp);
        }

	}
	
	public void quit(){
        // Set before the interrupt so the catch in run() sees it and returns instead of waiting
        // again.
        quitting = true;
        interrupt();
        kernelFun.KernelClear();
	}
	
	@Override
	public void run() {
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		while (true) {
			StartKernel request;
			try {
				// Take a request from the queue.
				request = requests.take();
			} catch (InterruptedException e) {
				// An interrupt without quitting is ignored and the loop goes back to waiting.
				if (quitting) {
					return;
				}
				continue;
			}
			
			try {
				if (request == null) {
					Log.e("KernelDispatcher", "request == null");
				} else {
					// A new 1024-byte script buffer is made for each request. Its contents are not
					// read after KernelStart.
					byte[] tackScriptData = new byte[1024];
					busy = true;
					try {
						startKernel(request,tackScriptData);
					} finally {
						busy = false;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("KernelDispatcher", "Exception");
			} 
		}
	}
}
