package com.lordador;

import android.util.Log;

import com.lordador.b.KernelCache;
import com.lordador.b.PaypassCache;
import com.lordador.b.RfCardReader;
import com.lordador.c.TagList;
import com.lordador.util.HexUtil;
import com.lordador.callback.Reader;
import com.lordador.clsskernel.ClssDRLData;
import com.lordador.clsskernel.ClssKernelApi;
import com.lordador.clsskernel.ClssKernelContext;
import com.lordador.clsskernel.ClssKernelResult;
import com.lordador.clsskernel.ClssProcessTypeInfo;
import com.lordador.clsskernel.ClssTermParam;
import com.lordador.clsskernel.ClssTransHistoryParam;
import com.lordador.clsskernel.ClssTransParam;

public class SmartKernelManager {

	
	/////////////////////////////////////////////
	////
	//// private variable
	////
	private static String logTag = "SmartKernel";
	
	/**
	 * Null until init succeeds. Every kernel call except getUnionOfflineLog checks it first.
	 */
	private ClssKernelContext kernelContext = null;

	private ClssKernelCallback callback = null;

	/**
	 * The reader and history parameters are shared singletons, not per-manager state.
	 */
	private Reader reader = RfCardReader.getInstance();
	
	private ClssTransHistoryParam historyParam = ClssTransHistoryParam.getInstance();

	/////////////////////////////////////////////
	////
	//// constructor
	////
	
	public SmartKernelManager() {

	}
	
	/////////////////////////////////////////////
	////
	//// public method
	////

	
	/**
	 * Add AID parameters to smart library
	 * 
	 * @param key AID
	 * @param value TLV data
	 * @return the kernel's result code
	 */
	public int addAID(String key, String value) {
		return ClssKernelApi.getInstance().AidWrite(key, value);
	}

	/**
	 * Add AID parameters to smart library
	 * 
	 * @param key AID
	 * @param value TLV encoded data to hex
	 * @return the kernel's result code
	 */
	public int addAID(String key, byte[] value) {
		return ClssKernelApi.getInstance().AidWrite(key, value);
	}
	
	/**
	 * Clear all the AID parameters from smart library
	 * 
	 * @param key Key of the AID
	 * @return the kernel's result code
	 */
	public int clearAIDs(String key) {
		return ClssKernelApi.getInstance().AidClear(key);
	}
	
	/**
	 * Add CAPK parameters to smart library
	 * 
	 * @param key ID of the CAPK
	 * @param value TLV data
	 * @return the kernel's result code
	 */
	public int addCAPK(String key, String value) {
		return ClssKernelApi.getInstance().CapkWrite(key, value);
	}

	/**
	 * Add CAPK parameters to smart library
	 * 
	 * @param key ID of the CAPK
	 * @param value TLV encoded data to hex
	 * @return the kernel's result code
	 */
	public int addCAPK(String key, byte[] value) {
		return ClssKernelApi.getInstance().CapkWrite(key, value);
	}
	
	/**
	 * Clear all the CAPKs from smart library
	 * 
	 * @param key Key of the CAPKs
	 * @return the kernel's result code
	 */
	public int clearCAPKs(String key) {
		return ClssKernelApi.getInstance().CapkClear(key);
	}
	
	/**
	 * Add DRL parameters to smart library
	 * 
	 * @param key Key of the DRLs
	 * @param value TLV encoded data to ClssDRLData structure
	 * @return the kernel's result code
	 */
	public int addDrl(String key, ClssDRLData value) {
		return ClssKernelApi.getInstance().DRLWrite(key, value);
	}
	
	public byte[][] getUnionOfflineLog(int offlineSpendingTotal) {
		// Unlike the other calls, this one does not check kernelContext.
		return ClssKernelApi.getInstance().ClssKernelUnionOfflineLog(reader, offlineSpendingTotal);
	}
	
	/**
	 * Initialize the smart library 
	 * 
	 * @param dirapi API file location
	 * @param capk CAPK files folder location
	 * @param aid AID parameters files folder location
	 * @param pathDrl DRL file location
	 * @param callback smart library callback
	 * @return true if the kernel context was created
	 */
	public boolean init(String dirapi, String capk, String aid, String pathDrl, ClssKernelCallback callback) {
		// Re-initializing releases the previous kernel context before creating a new one.
		if(kernelContext != null) {
			ClssKernelApi.getInstance().ClssKernelDeinit(kernelContext);
			kernelContext = null;
		}
		kernelContext = ClssKernelApi.getInstance().ClssKernelInit(dirapi, capk, aid, pathDrl);
		// The callback is replaced even when kernel init returns null.
		this.callback = callback;
		return kernelContext != null ? true : false;
	}
	
	/**
	 *	Set the default DRL file. 
	 * 
	 * @param pathDrl    The dir path of the drl files
	 * @return true on success, false otherwise or if not initialized
	 */
	public boolean setDrlFile(String pathDrl) {
		if(kernelContext == null) {
			return false;
		}
		// The kernel reports success as 0.
		return ClssKernelApi.getInstance().ClssKernelSetDrlFile(kernelContext, pathDrl) == 0 ? true : false;
	}
	
	/**
	 * Pre-process the transaction with the given parameters.
	 * 
	 * @param param    Transaction parameters
	 * @return ClssKernelResult, with error -200000 if not initialized
	 */
	public ClssKernelResult preProcess(ClssTransParam param) {
		if(kernelContext == null) {
			return new ClssKernelResult(0, -200000, 0);
		}
		return ClssKernelApi.getInstance().ClssKernelPreProcess(kernelContext, param);
	}
	
	/**
	 * Start transaction flow
	 * 
	 * @param term     Terminal parameters
	 * @param transParam    Transaction parameters
	 * @return ClssKernelResult
	 */
	public ClssKernelResult startFlow(ClssTermParam term, ClssTransParam transParam) {
		
		// TornCallback
		historyParam.setPaypassTornCallback(PaypassCache.getInstance());
		// The torn callbacks are set on every call, before the initialization check.
		historyParam.setJCBTornCallback(KernelCache.getInstance());
		
		ClssKernelResult lpInfo = null;
		
		if(kernelContext == null) {
			return new ClssKernelResult(0, -200000, 0);
		}
		
		kernelContext.setTransParam(transParam);
		kernelContext.setHistoryParam(historyParam);
		
		lpInfo = ClssKernelApi.getInstance().ClssKernelActive(kernelContext, term, transParam, historyParam, reader);
		if(lpInfo != null) {
			// Result code 10 is continued at once with code 0 and no response data. Any other
			// result is kept as returned.
			if(lpInfo.getRetCode() == 10) {
				lpInfo = ClssKernelApi.getInstance().ClssKernelContinue(kernelContext, 0, null, reader);
			}
		}
		Log.i(logTag, getAllModuleCompileTime());
		if(lpInfo == null) {
			return new ClssKernelResult(102, -90043, 0);
		}
		if(lpInfo.getRetCode() == 1 || lpInfo.getRetCode() == 3) {
			// confirm pan
			// ==================================
			StringBuffer sb = new StringBuffer();
			byte[] value = getKernelData(new int[]{0x5A});
			byte[] value1 = getKernelData(new int[]{0x57});
			String tag5A = null;
			String tag57 = null;
			
			
	        int len = 0;
			
			if(value != null) {
				// The first two bytes of the returned data are skipped. Tag 57 is read only when
				// tag 5A is absent, so 5A always wins.
				tag5A = HexUtil.toHexString(value, 2, value.length - 2);
			}else {
				if(value1 != null) {
					tag57 = HexUtil.toHexString(value1, 2, value1.length - 2);
				}
			}
			if(tag5A != null) {
				len = tag5A.length();
			}else {
				if(tag57 != null) {
					len = tag57.length();
				}
			}
			// This fallback runs only when neither 5A nor 57 was returned, and only for process
			// type 1 on kernel ID 2.
			if(value == null && value1 == null) {
				// fall back to tag 9F6B for process type 1 on kernel 2
				ClssProcessTypeInfo typeInfo = ClssKernelApi.getInstance().ClssGetProcessType(kernelContext);
				if(typeInfo != null) {
					if(typeInfo.getProcessType() == 1 
						&& typeInfo.getKernelID() == 2) {
						byte[] magCardNoValue = getKernelData(new int[]{0x9F6B});
						if(magCardNoValue != null) {
							// Three leading bytes are skipped here, one more than for 5A and 57,
							// matching the two-byte tag 9F6B.
							tag57 = HexUtil.toHexString(magCardNoValue, 3, magCardNoValue.length - 3);
						}
						if(tag57 != null) {
							len = tag57.length();
						}
					}
				}
			}
			
			// tag 5A : 卡片账号
			// Tag 57 : 2‐track equivalent
			if(tag5A != null && len > 0) {
				// Digits are copied up to the first 'F' padding or 'D' separator. For example,
				// "1234567812345678D251..." yields "1234567812345678".
				for(int i = 0; i < tag5A.length(); i++) {
					if(tag5A.charAt(i) != 'F' && tag5A.charAt(i) != 'D') {
						sb.append(tag5A.charAt(i));
					}else {
						break;
					}
				}
			}else if(tag57 != null && len > 0){
				for(int i = 0; i < tag57.length(); i++) {
					if(tag57.charAt(i) != 'F' && tag57.charAt(i) != 'D') {
						sb.append(tag57.charAt(i));
					}else {
						break;
					}
				}
			}
			    // PAN confirmation is skipped when no digits were found or no callback is set, and
			    // the flow then continues unchanged.
			    if(sb.toString().length() > 0) {
				if(callback != null) {
					int retval = callback.panConfirm(sb.toString());
					if(retval == 0) {
						// 回调成功，继续流程
					}else {
						if(retval == -7) {
							lpInfo = new ClssKernelResult(101, -90032, 0);
						}else {
							lpInfo = new ClssKernelResult(102, -90043, 0);
						}
					}
				}
			}
			// ============================
		}	
		
		
		// Online PIN is requested only for result code 3 with CVM 1, checked on lpInfo after any
		// PAN-confirmation replacement.
		if(lpInfo.getRetCode() == 3 && lpInfo.getCvm() == 1) {
			// online pin
			if(callback != null) {
				int retval = callback.getPIN();
				if(retval != 0) {
					if(retval == -7) {
						lpInfo = new ClssKernelResult(101, -90032, 0);
					}else {
						lpInfo = new ClssKernelResult(102, -90043, 0);
					}
				}
			}
		}
		
		return lpInfo;
	}

	public ClssKernelResult onlinePostProcessing(int retCode, byte[] tplvResponse) {
		if(kernelContext == null) {
			return new ClssKernelResult(0, -200000, 0);
		}
		// This resumes the flow with the host's result code and response data after an online
		// request.
		return ClssKernelApi.getInstance().ClssKernelContinue(kernelContext, retCode, tplvResponse, reader);
	}
	
	/**
	 * Get all modules compliation time
	 * 
	 * @return the compile time of all related modules 
	 */
	public String getAllModuleCompileTime() {
		String compileFo = "";
		compileFo += "SmartKernel jar ( " ;
		compileFo += "Jan 28 2021 08:59:58";
		compileFo += " )";
		// The jar line and the kernel module line are separated by CRLF. This text is logged on
		// every startFlow.
		compileFo += "\r\n";
		compileFo += ClssKernelApi.getInstance().ClssKernelMouleCompileTime();
		compileFo += "\r\n";
		return compileFo;
	}
	
	/**
	 * Get the process type of the current transaction
	 * 
	 * @return ClssProcessTypeInfo, or null if not initialized
	 */
	public ClssProcessTypeInfo getProcessTypeInfo() {
		return kernelContext == null ? null : ClssKernelApi.getInstance().ClssGetProcessType(kernelContext);
	}

	/**
	 * Get kernel data for result display
	 * 
	 * @param tags	encoded tag list
	 * @return the kernel data, or null if not initialized
	 */
	public byte[] getKernelData(byte[] tags) {
		if(kernelContext == null) {
			return null;
		}
		TagList tlist = new TagList();
		// The encoded tag list is converted to int tags before the lookup; the int[] overload
		// below skips this step.
		tlist.parse(tags);
		return ClssKernelApi.getInstance().ClssGetKernelData(kernelContext, tlist.getTagList());
	}

	public byte[] getKernelData(int[] tags) {
		if(kernelContext == null) {
			return null;
		}
		return ClssKernelApi.getInstance().ClssGetKernelData(kernelContext, tags);
	}
}
