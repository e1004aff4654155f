/*
 * Runs EMV card transactions by putting a single object in front of three engines: a local EmvApi
 * kernel for contact cards, a local SmartKernelManager contactless kernel, and a second EmvL2
 * class in another package (the delegate). Most setup calls and every startProcess call are
 * forwarded to the delegate. The delegate's callbacks reach the application through
 * SyncCallbackAdapter or AsyncCallbackAdapter, which convert arguments and result codes. When the
 * delegate reports -1334, the adapter clears isUseSydTlvData and reruns the contactless flow on
 * the local kernel, so later getTag, getTLVData and twiceAuthorization calls read local data.
 * init() must succeed first, because most calls answer ERROR_UNINITIALIZED, null or nothing while
 * the static init flag is false.
 */
package com.evretec.smartposapi.emv2;

import android.content.Context;
import android.util.Log;

import com.lordador.ClssKernelCallback;
import com.lordador.SmartKernelManager;
import com.lordador.clsskernel.ClssDRLData;
import com.lordador.clsskernel.ClssKernelResult;
import com.lordador.clsskernel.ClssProcessTypeInfo;
import com.lordador.clsskernel.ClssTermParam;
import com.lordador.clsskernel.ClssTransParam;
import com.evretec.exception.PINPADException;
import com.evretec.exception.SDKException;
import com.evretec.smartposapi.emv.emvl2.ICCardLog;
import com.evretec.smartposapi.emv.emvl2.TwiceAuthorResult;
import com.evretec.smartposapi.gmalgorithm.Dukpt;
import com.evretec.smartposapi.icc.Icc;
import com.evretec.smartposapi.ped.Ped;
import com.evretec.utils.ByteUtil;
import com.evretec.utils.CommonUtil;
import com.evretec.utils.DateUtil;
import com.evretec.utils.HexDump;
import com.evretec.utils.HexUtil;
import com.evretec.utils.StringUtil;
import com.evretec.utils.TlvUtil;
import com.evretec.utils.cipher.Util;
import com.sunyard.middleware.emvl2lib.emvl2convert.AidParamConvert;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import evretec.middleware.emvl2lib.EmvAid;
import evretec.middleware.emvl2lib.EmvAidCandidate;
import evretec.middleware.emvl2lib.EmvApi;
import evretec.middleware.emvl2lib.EmvCallback;
import evretec.middleware.emvl2lib.EmvCallbackGetPinResult;
import evretec.middleware.emvl2lib.EmvCapk;
import evretec.middleware.emvl2lib.EmvDriverCallback;
import evretec.middleware.emvl2lib.EmvRiskManageResult;
import evretec.middleware.emvl2lib.EmvStartProcessParam;
import evretec.middleware.emvl2lib.EmvTermConfig;
import evretec.middleware.emvl2lib.emvl2convert.AidParamPacket;
import evretec.middleware.emvl2lib.emvl2convert.CapkConvert;
import evretec.middleware.emvl2lib.emvl2convert.CapkPacket;
import evretec.middleware.tlv.Tlv;

/**
 * State is split between static members (EmvApi, contactless kernel, init flag, context, package
 * name) and instance fields holding per-transaction selections and flags. Only one instance is
 * ever built, so both act as process-wide state carried from a transaction into later queries.
 */
public class EmvL2 {

    private static final String TAG = "EmvL2";
    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile EmvL2 self;
    private static EmvApi mEmvApi;
    private static Context mContext;
    /**
     * Reset to false when the singleton is first created and set to true by init() only when
     * EmvApi.init returns 0; most local kernel calls check it first.
     */
    private static boolean init;
    private static String mPackageName;
    public static final int CONTACT_TYPE = 0;
    public static final int CONTACTLESS_TYPE = 1;
    /**
     * Returned, or passed to processResult, by calls made before a successful init() and by the
     * local contactless flow when the contactless kernel fails to initialise.
     */
    private static final int ERROR_UNINITIALIZED = -33;

    /**
     * Private, so instances come only from getInstance. Field initialisers such as aidFile run
     * during construction and read mContext, which getInstance assigns just before calling this.
     */
    private EmvL2() {

    }

    /**
     * Context and package name are overwritten on every call, even after the instance exists, so
     * later delegate lookups use the most recent values. The first call also builds the EmvApi
     * with the LetterSpacingSpan driver callback and the contactless kernel manager, and leaves
     * init false until init() runs.
     */
    public static EmvL2 getInstance(Context context, String packageName) {
        mContext = context;
        mPackageName = packageName;
        if (self == null) {
            synchronized (EmvL2.class) {
                if (self == null) {
                    self = new EmvL2();
                    init = false;
                    mEmvApi = new EmvApi(new LetterSpacingSpan());
                    clssKernel = new SmartKernelManager();
                }
            }
        }
        return self;
    }

    /**
     *@功能   初始化
     */
    public int init() {
        Log.d(TAG, "init");
        // The package name is handed to the native kernel as GBK-encoded bytes.
        int ret = mEmvApi.init(StringUtil.str2bytesGBK(mPackageName));
        // The delegate is initialised whatever the local result is, and its own return value is
        // ignored; only the local EmvApi result decides what this method returns.
        com.sunyard.smartposapi.emv2.EmvL2.getInstance(mContext,
                mPackageName).init();
        // Any non-zero kernel code collapses to -1, so callers see success or failure but not the
        // kernel's specific code.
        if (ret == 0) {
            init = true;
            ret = 0;
        } else {
            ret = -1;
        }
        return ret;
    }

    /**
     * @param tag      tag(byte_tlv)
     * @param contoken 0: 从卡片读取, 其他: 从内核读取
     * @return TLV 数据
     *@功能 获取Kernel数据
     */
    public byte[] getTag(byte[] tag, final int contoken) {
        // The tag bytes may list several tags back to back; Tlv.getAllTag splits them, and the
        // result is the TLV items of each tag, joined in request order. While isUseSydTlvData is
        // true (the initial value, restored after any flow the delegate finished itself) the
        // delegate answers. Otherwise sdkType chooses between the contact EmvApi and the local
        // contactless kernel.
        Log.d(TAG, "getTag(byte[] tag, int type)");
        if (tag != null) {
            Log.d(TAG, "tag:" + StringUtil.byte2HexStr(tag) + "  type:" + contoken);
        }
        if (tag == null) {
            return null;
        }
        byte[] temp = null;
        if (isUseSydTlvData) {
            // 使用 sunyard 内核的数据
            return com.sunyard.smartposapi.emv2.EmvL2.getInstance(mContext, mPackageName).getTag(tag, contoken);
        } else {

            List<Integer> tlvTagList = Tlv.getAllTag(tag);
            // sdkType is set by getIccLogNumber and by the local contactless flows. Any value
            // other than CONTACT_TYPE, including the initial -1, takes the contactless branch
            // below.
            if (sdkType == CONTACT_TYPE) {
                if (!init) {
                    return null;
                }
                // contoken 0 reads each tag from the card itself through getDataFromIcc, one call
                // per tag, with ByteUtil.append growing the result each time. Any other contoken
                // reads the kernel's stored data.
                if (contoken == 0) {
                    for (int i = 0; i < tlvTagList.size(); i++) {
                        byte[] tagData = mEmvApi.getDataFromIcc(tlvTagList.get(i));
                        temp = ByteUtil.append(temp, tagData);
                    }
                } else {
                    // Without DUKPT parameters, all tags go to the kernel in one call; the 0x0400
                    // argument is passed unchanged to getKernelData.
                    if (mSecFlag == false) {

                        int[] temptag = new int[tlvTagList.size()];
                        for (int i = 0; i < tlvTagList.size(); i++) {
                            temptag[i] = tlvTagList.get(i);
                        }
                        temp = mEmvApi.getKernelData(temptag, 0x0400);
                    } else {
                        // After setDukptParam, tags are fetched one at a time so that tag 57 can
                        // be encrypted on its own before it is appended to the output.
                        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                        int[] temptag = new int[1];

                        for (int i = 0; i < tlvTagList.size(); i++) {
                            temptag[0] = tlvTagList.get(i);
                            byte[] kernelData = mEmvApi.getKernelData(temptag, 0x0400);

                            // tag 57 加密
                            if (temptag[0] == 0x57 && null != kernelData && kernelData.length > 8) {
                                if (kernelData.length % 8 != 0) {
                                    kernelData[1] += (8 - kernelData.length % 8);
                                }
                                String hexStr = HexDump.toHexString(kernelData, 0, kernelData.length);
                                if (kernelData.length % 8 != 0) {
                                    hexStr += "FFFFFFFFFFFFFFFFFFFF".substring(0, (8 - kernelData.length % 8) * 2);
                                }
                                // Encryption exceptions are only logged. A null result or a null
                                // ciphertext skips the continue target, so tag 57 is left out of
                                // the output and is never written unencrypted.
                                Dukpt.EncryptDataResult dukptEncryptData = null;
                                Log.d(TAG, "getTag: encrypt data");
                                try {
                                    dukptEncryptData = Dukpt.getInstance().encryptData(mDukptId, mDukptEncryptType, mDUkptAlgorithmModel, hexStr, mCBCInitVec);
                                } catch (SDKException e) {
                                    e.printStackTrace();
                                } catch (PINPADException e) {
                                    e.printStackTrace();
                                }
                                if (dukptEncryptData == null || dukptEncryptData.getCiphertext() == null) {
                                    continue;
                                }
                                // The ciphertext is wrapped as a new TLV: tag 57, then a length
                                // equal to half the ciphertext's hex length in hex, then the
                                // ciphertext. For example, 48 hex characters give the length 18.
                                kernelData = StringUtil.hexStr2Bytes("57" + Integer.toHexString((byte) (dukptEncryptData.getCiphertext().length() / 2)) + dukptEncryptData.getCiphertext());
                            }
                            if (kernelData != null) {
                                try {
                                    outputStream.write(kernelData);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Items are written as each one is ready, so the order of tags in the
                        // output follows the order of the request.
                        temp = outputStream.toByteArray();
                    }

                }

            } else {
                // Contactless without DUKPT passes the original tag-list bytes to the kernel in a
                // single call. This path has no init check, because the contactless kernel does
                // not depend on the EmvApi init.
                if (mSecFlag == false) {
                    temp = clssKernel.getKernelData(tag);
                } else {
                    // Same per-tag handling and tag 57 encryption as the contact branch, but
                    // reading each tag from the local contactless kernel.
                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                    int[] temptag = new int[1];

                    for (int i = 0; i < tlvTagList.size(); i++) {
                        temptag[0] = tlvTagList.get(i);
                        byte[] kernelData = clssKernel.getKernelData(temptag);

                        // tag 57 加密
                        if (temptag[0] == 0x57 && null != kernelData && kernelData.length > 8) {
                            if (kernelData.length % 8 != 0) {
                                kernelData[1] += (8 - kernelData.length % 8);
                            }
                            String hexStr = HexDump.toHexString(kernelData, 0, kernelData.length);
                            if (kernelData.length % 8 != 0) {
                                hexStr += "FFFFFFFFFFFFFFFFFFFF".substring(0, (8 - kernelData.length % 8) * 2);
                            }
                            Dukpt.EncryptDataResult dukptEncryptData = null;
                            Log.d(TAG, "getTag: encrypt data");
                            try {
                                dukptEncryptData = Dukpt.getInstance().encryptData(mDukptId, mDukptEncryptType, mDUkptAlgorithmModel, hexStr, mCBCInitVec);
                            } catch (SDKException e) {
                                e.printStackTrace();
                            } catch (PINPADException e) {
                                e.printStackTrace();
                            }
                            if (dukptEncryptData == null || dukptEncryptData.getCiphertext() == null) {
                                continue;
                            }
                            kernelData = StringUtil.hexStr2Bytes("57" + Integer.toHexString((byte) (dukptEncryptData.getCiphertext().length() / 2)) + dukptEncryptData.getCiphertext());
                        }
                        if (kernelData != null) {
                            try {
                                outputStream.write(kernelData);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    temp = outputStream.toByteArray();
                }
            }

            return temp;
        }
    }

    /**
     * DUKPT key index, algorithm, mode and CBC vector, filled by setDukptParam and read only by
     * getTag when it encrypts tag 57.
     */
    byte mDukptId;
    byte mDukptEncryptType;
    byte mDUkptAlgorithmModel;
    byte[] mCBCInitVec;

    /**
     * @param tag   tag
     * @param value 数据
     * @return 设置结果
     *@功能 设置内核TLV数据
     */
    public int setTLV(int tag, byte[] value) {
        // Writes the value into the local EmvApi and then mirrors it into the delegate. Only the
        // local result is returned, and the delegate is not updated when init is false.
        Log.d(TAG, "setTLV(int tag, byte[] value)");
        if (value != null) {
            Log.d(TAG, "tag:" + tag + "  value length:" + value.length);
        }
        if (!init) {
            return ERROR_UNINITIALIZED;
        }

        int res = mEmvApi.setKernelData(tag, value);
        // 同步到 sunyard 内核
        com.sunyard.smartposapi.emv2.EmvL2.getInstance(mContext, mPackageName).setTLV(tag, value);

        return res;
    }

    /**
     * @return EmvTermConfig 对象
     *@功能 获取当前的终端配置参数
     */
    public EmvTermConfig getTermConfig() {
        // Reads only the local EmvApi configuration, not the delegate's copy that setTermConfig
        // also fills.
        Log.d(TAG, "getTermConfig()");
        if (!init) {
            return null;
        }
        return mEmvApi.getTermConfig();
    }

    /**
     * @param config 终端配置参数
     *@功能 Setter config parameter
     */
    public void setTermConfig(EmvTermConfig config) {
        // Copies one configuration into three places: the local EmvApi, the contactless
        // clssTermParam used by the local contactless flows, and the delegate's configuration
        // object. The delegate's object is fetched and updated in place, or created when the
        // delegate returns none.
        Log.d(TAG, "setTermConfig(EmvTermConfig config)");
        if (!init) {
            return;
        }
        mEmvApi.setTermConfig(config);
        // clssTermParam persists across transactions. The local flows add only the IFD serial
        // number and the POS entry mode before passing it to startFlow.
        clssTermParam.setMerCategoryCode(config.getMerchCateCode());
        clssTermParam.setMerchantId(config.getMerchId());
        clssTermParam.setMerchantName(config.getMerchName());
        clssTermParam.setTermAddCap(config.getExtCapability());
        clssTermParam.setTermCap(config.getCapability());
        clssTermParam.setTermCountryCode(config.getCountryCode());
        clssTermParam.setTerminalId(config.getTermId());
        clssTermParam.setType((byte) config.getTermType());


        com.sunyard.middleware.emvl2lib.EmvTermConfig mConfig = com.sunyard.smartposapi.emv2.EmvL2.getInstance(mContext, mPackageName).getTermConfig();
        if (mConfig == null) {
            mConfig = new com.sunyard.middleware.emvl2lib.EmvTermConfig();
        }
        mConfig.setMerchantCategoryCode(config.getMerchCateCode());
        mConfig.setMerchantID(config.getMerchId());
        mConfig.setMerchantName(config.getMerchName());
        mConfig.setAdditionalTermCap(config.getExtCapability());
        mConfig.setTermCap(config.getCapability());
        // The country code bytes are written as hex, only the last three digits are kept, and
        // those digits are stored as character bytes. For example, bytes 01 56 give "0156", then
        // "156", then the three bytes '1', '5', '6'.
        String countryCodeHex = StringUtil.byte2HexStr(config.getCountryCode());
        int len = countryCodeHex.length();
        String code = countryCodeHex.length()>3 ? countryCodeHex.substring(len-3,len):countryCodeHex;
        mConfig.setTermCountryCode(code.getBytes());
        mConfig.setTermID(config.getTermId());
        mConfig.setTermType((byte) config.getTermType());
        Log.d(TAG, "setTermConfig : "+mConfig.toString());
        //设置终端数据
        com.sunyard.smartposapi.emv2.EmvL2.getInstance(mContext, mPackageName).setTermConfig(mConfig);
    }

    /**
     * @return EmvApi Object
     *@功能 Getter EmvApi
     */
    public EmvApi getEmvApi() {
        return mEmvApi;
    }

    /**
     * @param debugFlag 调试开关标识
     *@功能 设置打印交易流程
     */
    public void setDebugFlag(byte debugFlag) {
        // Ignored before init; otherwise the same flag goes to both the local EmvApi and the
        // delegate.
        if (!init) {
            return;
        }
        mEmvApi.setDebugFlag(debugFlag);
        com.sunyard.smartposapi.emv2.EmvL2.getInstance(mContext, mPackageName).setDebugFlag(debugFlag);
    }

    /**
     * @param type 日志类型
     * @return 日志条数
     *@功能 获取日志条数
     */
    public int getIccLogNumber(int type) {
        // Card presence decides where logs come from. Contactless status 16 with contact status 1
        // or 2 reads the contact card through EmvApi; contactless status 17 with contact status 0
        // reads from the contactless kernel. Any other combination leaves the list empty and
        // returns 0. The list, sdkType and logType are cached so that getIccLogWithIndex can serve
        // entries without touching the card.
        Log.d(TAG, "getIccLogNumber(int type)  type:" + type);
        byte contactCardStatus = Icc.getInstance().checkCardOn((byte) 0);
        byte contactLessCardStatus = Icc.getInstance().checkCardOn((byte) 1);
        // logsList is replaced on every call, so an earlier read is discarded even when no card
        // state matches.
        logsList = new ArrayList<byte[]>();
        if (contactLessCardStatus == 16 && (contactCardStatus == 1 || contactCardStatus == 2)) {
            //接触
            sdkType = CONTACT_TYPE;
            // sdkType is switched before the init check, so even a call that returns -33 sends
            // later local getTag calls down the contact path.
            if (!init) {
                return ERROR_UNINITIALIZED;
            }
            // startGetIccLog gives the record count. Reading stops at the first null record or at
            // a record equal to 6A83, which is not added, so the returned size can be smaller than
            // logCount.
            int logCount = mEmvApi.startGetIccLog(type);
            byte[] log;
            for (int i = 0; i < logCount; i++) {
                log = mEmvApi.readIccLog(type, i);
                Log.e(TAG, "log:" + StringUtil.byte2HexStr(log));
                if (log != null) {
                    if (StringUtil.byte2HexStr(log).equalsIgnoreCase("6A83")) {
                        break;
                    }
                    logsList.add(log);
                } else {
                    break;
                }
            }
        } else if (contactLessCardStatus == 17 && contactCardStatus == 0) {
            //非接
            sdkType = CONTACTLESS_TYPE;
            // A null array from the kernel yields zero logs; otherwise every record is kept, with
            // no filtering.
            byte[][] logBytes = clssKernel.getUnionOfflineLog(type);
            if (logBytes != null) {
                for (byte[] log : logBytes) {
                    Log.e(TAG, "log:" + StringUtil.byte2HexStr(log));
                    logsList.add(log);
                }
            }
        }
        // logType is recorded even when no card matched, so a later getIccLogWithIndex with this
        // type finds an empty list and returns null.
        logType = type;
        return logsList.size();
    }

    /**
     * @param type  日志类型
     * @param index 日志索引，从0开始
     * @return log data
     *@功能 获取对应日志
     */
    public byte[] getIccLogWithIndex(int type, int index) {
        // Serves entries from the list cached by the last getIccLogNumber call. The type must
        // equal that call's type and the index must be below the list size, otherwise null is
        // returned.
        Log.d(TAG, "getIccLogWithIndex(int type, int index)  type:" + type + "  index:" + index);
        // The init check applies only when sdkType says the cached logs came from the contact
        // path.
        if (sdkType == CONTACT_TYPE) {
            if (!init) {
                return null;
            }
        }
        byte[] result = null;
        if (logType != type) {
            return result;
        }
        if (index > logsList.size() - 1) {
            return result;
        }
        result = logsList.get(index);
        return result;
    }

    /**
     * @param channelType     卡种类，接触EmvL2.CONTACT_TYPE 非接EmvL2.CONTACTLESS_TYPE
     * @param transPPSEType   交易类型
     * @param syncEmvCallback 接口回调
     *@功能 Get IC card transaction flow log for reading transaction records
     */
    public void startGetIccLogProcess(int channelType, int transPPSEType, AsyncEmvCallback syncEmvCallback) {
        // Builds a zero-amount parameter with the current date and time and sequence number 100,
        // then runs the asynchronous flow. The process type is 0 for contact and 2 for any other
        // channel.
        Log.d(TAG, "startGetIccLogProcess(int channelType, int transTpye, SyncEmvCallback syncEmvCallback)");
        // The early return sits inside the callback null check, so with a null callback the method
        // carries on and builds the parameter.
        if (!init) {
            if (null != syncEmvCallback) {
                syncEmvCallback.processResult(ERROR_UNINITIALIZED);
                return;
            }
        }
        EmvStartProcessParam param = new EmvStartProcessParam();
        param.mCashbackAmt = 0L;
        param.mChannelType = channelType;
        param.mIsQpbocForceOnline = false;
        param.mIsSupportEC = false;
        param.mProcType = channelType == CONTACT_TYPE ? 0 : 2;
        param.mTransAmt = 0l;
        String date = DateUtil.getCurDateStr("yyyyMMdd");
        // hexStr2Bytes packs the eight date digits as four BCD bytes; initEmvProcessParam later
        // trims them to three for the delegate.
        param.mTransDate = StringUtil.hexStr2Bytes(date);
        String time = DateUtil.getCurDateStr("HHmmss");
        // The six HHmmss digits become three BCD bytes.
        param.mTransTime = StringUtil.hexStr2Bytes(time);
        param.mTransType = transPPSEType;
        param.mSeqNo = 100;
        startProcess(param, syncEmvCallback);
    }

    /**
     * @param channelType     卡种类，接触EmvL2.CONTACT_TYPE 非接EmvL2.CONTACTLESS_TYPE
     * @param syncEmvCallback 接口回调
     *@功能 Query eCash balance
     */
    public void startQueryECBalanceProcess(int channelType, SyncEmvCallback syncEmvCallback) {
        // Same zero-amount setup as the log process, with transaction type fixed at 1. The
        // synchronous startProcess it calls checks init again.
        Log.d(TAG, "startQueryECBalanceProcess(int channelType, SyncEmvCallback syncEmvCallback)");
        if (!init) {
            if (null != syncEmvCallback) {
                syncEmvCallback.processResult(ERROR_UNINITIALIZED);
                return;
            }
        }
        EmvStartProcessParam param = new EmvStartProcessParam();
        param.mCashbackAmt = 0L;
        param.mChannelType = channelType;
        param.mIsQpbocForceOnline = false;
        param.mIsSupportEC = false;
        param.mProcType = channelType == CONTACT_TYPE ? 0 : 2;
        param.mTransAmt = 0l;
        String date = DateUtil.getCurDateStr("yyyyMMdd");
        param.mTransDate = StringUtil.hexStr2Bytes(date);
        String time = DateUtil.getCurDateStr("HHmmss");
        param.mTransTime = StringUtil.hexStr2Bytes(time);
        param.mTransType = 1;
        param.mSeqNo = 100;
        startProcess(param, syncEmvCallback);
    }

    /**
     * @param processParam  交易参数对象，参照 【EmvStartProcessParam】 组装
     * @param slEmvCallback 异步交易回调，参照AsyncEmvCalback
     *@功能 异步 交易流程
     */
    public void startProcess(EmvStartProcessParam processParam, AsyncEmvCallback slEmvCallback) {
        // Makes the given callback the active asynchronous one and clears the synchronous one, so
        // the adapters and the local contactless callbacks route everything to this caller. Unlike
        // the synchronous overload, this one does not check init.
        Log.d(TAG, "startProcess(EmvStartProcessParam processParam, AsyncEmvCallback slEmvCallback) 异步");
        mAsyncEmvCallback = slEmvCallback;
        mSyncEmvCallback = null;
        // initEmvProcessParam fills sunyardProcessParam, which the next call passes on, so these
        // two steps must stay in this order. The adapter keeps the original parameter in case of a
        // local rerun.
        initEmvProcessParam(processParam);
        com.sunyard.smartposapi.emv2.EmvL2.getInstance(mContext, mPackageName).startProcess(sunyardProcessParam,
                new AsyncCallbackAdapter(processParam, slEmvCallback));
    }

    /**
     * @param processParam    交易参数对象，参照 【EmvStartProcessParam】 组装
     * @param syncEmvCallback 同步交易回调，参照SyncEmvCalback
     *@功能  同步 交易流程
     */
    public void startProcess(EmvStartProcessParam processParam, SyncEmvCallback syncEmvCallback) {
        // Same routing as the asynchronous overload, but results and prompts go to
        // mSyncEmvCallback and the delegate is driven through SyncCallbackAdapter.
        Log.d(TAG, "startProcess(EmvStartProcessParam processParam, SyncEmvCallback syncEmvCallback) 同步");
        if (!init) {
            if (null != syncEmvCallback) {
                syncEmvCallback.processResult(ERROR_UNINITIALIZED);
                return;
            }
        }
        // Clearing mAsyncEmvCallback matters: the local contactless getPIN and panConfirm check
        // the asynchronous callback first.
        mSyncEmvCallback = syncEmvCallback;
        mAsyncEmvCallback = null;
        initEmvProcessParam(processParam);
        com.sunyard.smartposapi.emv2.EmvL2.getInstance(mContext, mPackageName).startProcess(sunyardProcessParam,
                new SyncCallbackAdapter(processParam, syncEmvCallback));
    }

    /**
     * @param authorCode 应答码
     * @param field55    数据域
     *@功能 二次授权
     */
    public TwiceAuthorResult twiceAuthorization(String authorCode, String field55) throws Exception {
        // While isUseSydTlvData is true, the delegate performs the second authorisation and its
        // status, TLV and result are copied into this package's TwiceAuthorResult. Otherwise card
        // presence picks the local contact or contactless kernel, using the same status pairs as
        // getIccLogNumber, and any other card state returns null.
        if (isUseSydTlvData) {
            com.sunyard.smartposapi.emv2.TwiceAuthorResult mTwiceAuthorResult = com.sunyard.smartposapi.emv2.EmvL2.getInstance(mContext, mPackageName).twiceAuthorization(authorCode, field55);
            Log.d(TAG, "mTwiceAuthorResult :" + (mTwiceAuthorResult != null));
            TwiceAuthorResult twiceAuthorResult = new TwiceAuthorResult();
            twiceAuthorResult.setStatus(mTwiceAuthorResult.getStatus());
            twiceAuthorResult.setTlv(mTwiceAuthorResult.getTlv());
            twiceAuthorResult.setResult(mTwiceAuthorResult.getResult());

            return twiceAuthorResult;
        } else {
            Log.e(TAG, "twiceAuthorization(String respCode, String tlv)   respCode:" + authorCode + "  tlv:" + field55);
            // "FF" stays as the status whenever the kernel result is not one of the mapped codes.
            String status = "FF";
            byte contactCardStatus = Icc.getInstance().checkCardOn((byte) 0);
            byte contactLessCardStatus = Icc.getInstance().checkCardOn((byte) 1);
            if (contactLessCardStatus == 16 && (contactCardStatus == 1 || contactCardStatus == 2)) {
                if (!init) {
                    return null;
                }
                // The response code becomes the EmvApi online result type: "00" gives 1, "01"
                // gives 3, "FFFF" gives 0, and anything else, null included, gives 2.
                int resType = 0;
                if ("00".equals(authorCode)) {
                    resType = 1;
                } else if ("01".equals(authorCode)) {
                    resType = 3;
                } else {
                    resType = "FFFF".equals(authorCode) ? 0 : 2;
                }
                // Field 55 hex is parsed to bytes; null sends an empty TLV instead.
                byte[] tlv = new byte[]{};
                if (field55 != null) {
                    tlv = StringUtil.hexStr2Bytes(field55);
                }
                int result = getEmvApi().onlineProcess(resType, tlv);
                // Kernel results 1 and 13 both report status 01, and 2 and 14 both report 02. The
                // contact path does not store the raw result in res.
                switch (result) {
                    case 1:
                        status = "01";
                        break;
                    case 2:
                        status = "02";
                        break;
                    case 13:
                        status = "01";
                        break;
                    case 14:
                        status = "02";
                        break;
                }
                TwiceAuthorResult res = new TwiceAuthorResult();
                res.setStatus(status);
                // Both local paths return an empty TLV string; only the delegate path carries TLV
                // data back.
                res.setTlv("");
                return res;
            } else if (contactLessCardStatus == 17 && contactCardStatus == 0) {
                //非接
                byte[] tlv = new byte[]{};
                if (field55 != null) {
                    tlv = StringUtil.hexStr2Bytes(field55);
                }
                // The contactless kernel gets 0 for response code "00" and 1 for anything else.
                int resType = "00".equals(authorCode) ? 0 : 1;

                ClssKernelResult result = clssKernel.onlinePostProcessing(resType, tlv);

                // Only return codes 1 and 2 change the status; the raw return code is also kept
                // through setResult.
                switch (result.getRetCode()) {
                    case 1:
                        status = "01";
                        break;
                    case 2:
                        status = "02";
                        break;
                }
                TwiceAuthorResult res = new TwiceAuthorResult();
                res.setStatus(status);
                res.setTlv("");
                res.setResult(result.getRetCode());
                return res;
            }
        }
        return null;
    }

    /**
     * @return 电子现金余额
     *@功能 电子现金获取余额
     */
    public long getECBalance(boolean online) {
        // Before init, -33 comes back in the same long that normally carries the balance.
        Log.d(TAG, "getECBalance(boolean second)  second:" + online);
        if (!init) {
            return ERROR_UNINITIALIZED;
        }
        return mEmvApi.getECBalance(online);
    }

    /**
     * @return 获取余额的币种
     *@功能 电子现金 获取币种
     */
    public byte[] getCurrencyCode(boolean second) {
        // The second flag is passed unchanged to EmvApi.getCurrencyCode.
        Log.d(TAG, "getCurrencyCode(boolean second)  second:" + second);
        if (!init) {
            return null;
        }
        return mEmvApi.getCurrencyCode(second);
    }

    /**
     * @return 非接内核的处理类型信息
     *@功能 执行类型
     */
    public ClssProcessTypeInfo getProcessTypeInfo() {
        // Asks the local contactless kernel, not the delegate, and does not check init.
        return clssKernel.getProcessTypeInfo();
    }

    /**
     * @param digitalEnvelope dukpt 密钥index
     * @param algorithm       算法标识
     * @param algorithmModel  算法模式
     * @param initVector      CBC 初始向量
     *@功能 设置加密Kernel 数据的dukpt参数
     */
    public void setDukptParam(byte digitalEnvelope, byte algorithm, byte algorithmModel, byte[] initVector) {
        // Nothing in this class clears mSecFlag again, so from now on every local getTag encrypts
        // tag 57. The same parameters are also passed to the delegate.
        mSecFlag = true;
        mDukptId = digitalEnvelope;
        mDukptEncryptType = algorithm;
        mDUkptAlgorithmModel = algorithmModel;
        mCBCInitVec = initVector;

        com.sunyard.smartposapi.emv2.EmvL2.getInstance(mContext, mPackageName).setDukptParam(digitalEnvelope, algorithm, algorithmModel
                , initVector);
    }

    /**
     * @param field55 含 DF35 的 TLV 数据
     * @return DF35 所列 tag 的数据
     *@功能 获取 DF35 所列 tag 的 TLV 数据
     */
    public byte[] getTLVData(byte[] field55) {
        // The input is parsed as TLV, and the value of DF35 is used as a list of tags. For the
        // local kernels it goes to getTag with contoken 1, a kernel read. For the delegate, a 00
        // byte is added when the list does not already end in 00; for example "9F269F27" becomes
        // "9F269F2700".
        if (!init) {
            return null;
        }

        Map<String, String> data = TlvUtil.tlvToMap(field55);
        // 本地内核时直接按 DF35 的 tag 列表取数据
        if (!isUseSydTlvData) {
            String pdol = data.get("DF35");

            Log.d(TAG, "DF35:" + pdol);
            byte[] tags = StringUtil.hexStr2Bytes(pdol);
            return getTag(tags, 1);
        }
        String pdol = data.get("DF35");
        Log.d(TAG, "DF35:" + pdol);
        String endStr = pdol.substring(pdol.length() - 2, pdol.length());
        if (!"00".equals(endStr)) {
            pdol = pdol + "00";
        }

        byte[] field = com.sunyard.smartposapi.emv2.EmvL2.getInstance(mContext, mPackageName)
                .getTLVData(StringUtil.hexStr2Bytes(pdol));
        return field;
    }

    /**
     *@功能 第二次Tap
     */
    public int I80_EMV_SecondTap() {
        // Handled entirely by the delegate; no local state changes.
        return com.sunyard.smartposapi.emv2.EmvL2.getInstance(mContext, mPackageName).I80_EMV_SecondTap();
    }

    public int addAid(EmvAid aid) {
        // Adds the AID to the local EmvApi and, packed by AidParamPacket, to the contactless
        // kernel's aid file. Both must return 0 for success. The contactless write is made even
        // when the EmvApi add failed, and the delegate is not updated here.
        Log.d(TAG, "addAid(EmvAid aid)");
        if (!init) {
            return ERROR_UNINITIALIZED;
        }
        // -2 marks a null argument, kept apart from -1, which reports a kernel failure.
        if (aid == null) {
            return -2;
        }
        AidParamPacket packet = new AidParamPacket(aid);
        int emvRet = getEmvApi().addAid(aid);
        int clssRet = clssKernel.addAID(aidFile, packet.packet());
        if (emvRet == 0 && clssRet == 0) {
            return 0;
        }
        return -1;
    }

    public int addAids(String[] aids) {
        Log.d(TAG, "addAids(String[] aids)");
        if (aids != null) {
            Log.d(TAG, "aids.length:" + aids.length + "  aids:" + Arrays.toString(aids));
        }
        // The strings are cached in clssKernelAids so that startAsyncProcess can reload them into
        // the local contactless kernel before a rerun; right now only the delegate is loaded.
        this.clssKernelAids = aids;
        return com.sunyard.smartposapi.emv2.EmvL2.getInstance(mContext, mPackageName).addAids(aids);
    }

    /**
     * This overload does not update clssKernelAids, so a later local asynchronous rerun reloads
     * whatever the other String overload cached last.
     */
    public int addAids(String[] aids, int type) {
        return com.sunyard.smartposapi.emv2.EmvL2.getInstance(mContext, mPackageName).addAids(aids, type);
    }

    public int addAids(EmvAid[] aids) {
        Log.d(TAG, "addAids(EmvAid[] aids)");
        if (!init) {
            return ERROR_UNINITIALIZED;
        }
        if (aids == null) {
            return -2;
        }
        // The loop stops at the first failure, so AIDs added before it stay in both kernels. An
        // empty array leaves both codes at -1 and returns -1.
        int emvRet = -1;
        int clssRet = -1;
        for (int i = 0; i < aids.length; i++) {
            emvRet = getEmvApi().addAid(aids[i]);
            if (emvRet != 0) {
                break;
            }
            AidParamPacket packet = new AidParamPacket(aids[i]);
            clssRet = clssKernel.addAID(aidFile, packet.packet());
            if (clssRet != 0) {
                break;
            }
        }
        if (emvRet == 0 && clssRet == 0) {
            return 0;
        }
        return -1;
    }

    public int addCapk(EmvCapk capk) {
        Log.d(TAG, "addCapk(EmvCapk capk)");
        if (!init) {
            return ERROR_UNINITIALIZED;
        }
        if (capk == null) {
            return -2;
        }
        // Same dual write as addAid: the CAPK goes to the EmvApi and, packed by CapkPacket, to the
        // contactless capk file, and both results must be 0.
        CapkPacket packet = new CapkPacket(capk);
        int emvRet = getEmvApi().addCapk(capk);
        int clssRet = clssKernel.addCAPK(capkFile, packet.packet());
        if (emvRet == 0 && clssRet == 0) {
            return 0;
        }
        return -1;
    }

    public int addCapks(String[] capks) {
        Log.d(TAG, "addCapks(String[] capks)");
        if (capks != null) {
            Log.d(TAG, "capks.length:" + capks.length + "  aids:" + Arrays.toString(capks));
        }
        // Cached in clssKernelCapks so that startAsyncProcess can reload the local contactless
        // CAPK file; only the delegate is loaded now.
        this.clssKernelCapks = capks;
        return com.sunyard.smartposapi.emv2.EmvL2.getInstance(mContext, mPackageName).addCapks(capks);
    }

    public int addCapks(EmvCapk[] capks) {
        Log.d(TAG, "addCapks(EmvCapk[] capks)");
        if (!init) {
            return ERROR_UNINITIALIZED;
        }
        if (capks == null) {
            return -2;
        }
        // Stops at the first failure, keeping earlier additions in both kernels; an empty array
        // returns -1.
        int emvRet = -1;
        int clssRet = -1;
        for (int i = 0; i < capks.length; i++) {
            emvRet = getEmvApi().addCapk(capks[i]);
            if (emvRet != 0) {
                break;
            }
            CapkPacket packet = new CapkPacket(capks[i]);
            clssRet = clssKernel.addCAPK(capkFile, packet.packet());
            if (clssRet != 0) {
                break;
            }
        }
        if (emvRet == 0 && clssRet == 0) {
            return 0;
        }
        return -1;
    }

    public int addDrl(ClssDRLData data) {
        // DRL entries go only to the local contactless drl file, which the local flows hand to the
        // kernel through setDrlFile.
        return clssKernel.addDrl(drlFile, data);
    }

    public int clearAids() {
        Log.d(TAG, "clearAids()");
        // Only the delegate's AIDs are cleared; the local EmvApi list and the cached
        // clssKernelAids stay unchanged.
        return com.sunyard.smartposapi.emv2.EmvL2.getInstance(mContext, mPackageName).clearAids();
    }

    public int clearCapks() {
        Log.d(TAG, "clearCapks()");
        // Only the delegate's CAPKs are cleared; the local EmvApi list and the cached
        // clssKernelCapks stay unchanged.
        return com.sunyard.smartposapi.emv2.EmvL2.getInstance(mContext, mPackageName).clearCapks();
    }

    public List<byte[]> getAids() {
        // Lists the local EmvApi AIDs in packed form. It returns null when uninitialised or when
        // the count is zero, and skips indexes for which getAid returns null.
        Log.d(TAG, "getAids()");
        List<byte[]> list = null;
        if (!init) {
            return null;
        }
        int aidsNum = mEmvApi.getAidsNum();
        if (aidsNum > 0) {
            list = new ArrayList<>();
            for (int i = 0; i < aidsNum; i++) {
                Log.i("", " i =" + i);
                EmvAid aid = mEmvApi.getAid(i);
                Log.i("", "aid =" + aid);
                if (aid != null) {
                    list.add(new AidParamPacket(aid).packet());
                }
            }
        }
        return list;
    }

    public List<byte[]> getCapks() {
        // Lists the local EmvApi CAPKs packed by CapkPacket. It returns null when uninitialised or
        // when none are stored, and skips null entries.
        Log.d(TAG, "getCapks()");
        List<byte[]> list = null;
        if (!init) {
            return null;
        }
        int capksNum = mEmvApi.getCapksNum();
        if (capksNum > 0) {
            list = new ArrayList<>();
            for (int i = 0; i < capksNum; i++) {
                EmvCapk capk = mEmvApi.getCapk(i);
                if (capk != null) {
                    list.add(new CapkPacket(capk).packet());
                }
            }
        }
        return list;
    }

    public void clearPanOfPinPad() {
        mPan = null;
    }

    public String getPanOfPinPad() {
        return mPan;
    }

    public void resetProcess() {
        Log.d(TAG, "resetProcess");
    }

    public void setSeePhonetryagain(boolean seephonetryagain) {
        // Stored here and copied into ClssTransParam each time a local contactless flow builds its
        // parameters.
        this.seephonetryagain = seephonetryagain;
        Log.d(TAG, "setSeePhonetryagain----" + seephonetryagain);
    }

    /**
     * The log bytes are turned into hex and parsed as TLV. Amounts 9F02 and 9F03 go through
     * unformatAmount; date, time, country, currency and counter are copied as hex strings; the
     * first byte of 9C becomes the transaction type.
     */
    private ICCardLog parseBytesToICCardLog(byte[] logData) {
        ICCardLog log = new ICCardLog();
        String hexStr = StringUtil.bytesToHexString(logData);
        new HashMap<>();
        Map<String, String> map = TlvUtil.tlvToMap(hexStr);
        log.setTransAmount(CommonUtil.unformatAmount(map.get("9F02")));
        log.setOtherAmount(CommonUtil.unformatAmount(map.get("9F03")));
        log.setTransDate(map.get("9A"));
        log.setTransTime(map.get("9F21"));
        log.setTermCountryCode(map.get("9F1A"));
        log.setTransCurrencyCode(map.get("5F2A"));
        log.setTransCount(map.get("9F36"));
        String transType = map.get("9C");
        // 9C is optional; when it is absent, the transaction type is left unset.
        if (transType != null) {
            log.setTransTypeInt(StringUtil.hexStr2Bytes(transType)[0]);
        }
        // Every "00" is removed from the 9F4E hex, and the rest is converted to bytes and decoded
        // as GBK; an empty remainder gives an empty name.
        String merchantName = map.get("9F4E").replace("00", "");
        if (!StringUtil.isEmpty(merchantName)) {
            // Decoding errors are only logged, which leaves the merchant name unset.
            try {
                log.setMerchantName(new String(HexUtil.toBCD(merchantName), "GBK"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else {
            log.setMerchantName("");
        }
        return log;
    }

    /**
     * Clears isTimeout and replaces any running timer and task, so an earlier countdown cannot end
     * the new wait. TimeoutTask only raises isTimeout, which the waiting loops in
     * clssKernelCallback check every 100 ms.
     */
    private void setTimeoutTask(int timeout) {
        isTimeout = false;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timeoutTask != null) {
            timeoutTask.cancel();
            timeoutTask = null;
        }
        timer = new Timer();
        timeoutTask = new TimeoutTask();
        // The timeout is in seconds; for example, 60 is scheduled as 60000 ms.
        timer.schedule(timeoutTask, timeout * 1000);
    }

    /**
     * Set by the String overloads of addAids and addCapks and reloaded by startAsyncProcess; null
     * until those are called.
     */
    private String[] clssKernelAids;
    private String[] clssKernelCapks;

    /**
     * Local fallback run when the delegate reports -1334. It reloads the local contactless AID and
     * CAPK files from the cached strings. For a contactless channel it then initialises the kernel
     * with the config files, builds a ClssTransParam from the caller's parameter, and runs
     * pre-processing followed by startFlow. For any other channel it reports no result after the
     * reload.
     */
    private void startAsyncProcess(EmvStartProcessParam processParam, AsyncEmvCallback callback) {
        // The four calls run inside the string concatenation, left to right: clear AIDs, add AIDs,
        // clear CAPKs, add CAPKs. Removing this log line would also remove the reload.
        Log.d(TAG, "clearAids:" + clearClssKernelAids() + "addAids:" + addClssKernelAid(clssKernelAids)
                + "clearCapks:" + clearClssKernelCapks() + "addCapks:" + addClssKernelCapks(clssKernelCapks));
        if (processParam.mChannelType == CONTACTLESS_TYPE) {
            sdkType = CONTACTLESS_TYPE;
            // If kernel init fails, -33 goes to the asynchronous callback and the flow ends.
            if (!clssKernel.init(aidFile, capkFile, crlFile, cardBlkFile, clssKernelCallback)) {
                mAsyncEmvCallback.processResult(ERROR_UNINITIALIZED);
                return;
            }
            clssKernel.setDrlFile(drlFile);
            ClssTransParam clssTransParam = new ClssTransParam();
            clssTransParam.setTag9cValue(processParam.mTag9CValue);
            clssTransParam.setMandatoryOnline(processParam.mIsQpbocForceOnline);
            clssTransParam.setPreProcess(true);
            clssTransParam.setTransAmt(processParam.mTransAmt);
            clssTransParam.setTransCurrencyCode(processParam.mTransCurrCode);
            clssTransParam.setTransDate(processParam.mTransDate);
            clssTransParam.setTransOtherAmt(processParam.mCashbackAmt);
            clssTransParam.setSeephonetryagain(seephonetryagain);
            // 16 random bytes from the PED become the transaction's random data; if getRandom
            // throws, null is passed on.
            byte[] transRandData = null;
            try {
                transRandData = Ped.getInstance().getRandom(16);
            } catch (SDKException e) {
                e.printStackTrace();
            }

            clssTransParam.setTransRandData(transRandData);
            // The sequence number is passed in the byte form returned by Util.intToBytes.
            byte[] seqNoBytes = Util.intToBytes(processParam.mSeqNo);
            clssTransParam.setTransSequenceCounter(seqNoBytes);
            clssTransParam.setTransTime(processParam.mTransTime);
            clssTermParam.setIfdSerialNum(processParam.mIfdSerialNum);
            // The POS entry mode is fixed at 7 on this path, and the kernel is configured to
            // pre-process before startFlow.
            clssTermParam.setPosEntry((byte) 7);
            //预处理
            ClssKernelResult preProcessResult = clssKernel.preProcess(clssTransParam);
            Log.d(TAG, "startProcess: preProcessResult " + preProcessResult);
            // A non-zero pre-process return code reports the pre-process error code instead of a
            // return code.
            if (preProcessResult.getRetCode() == 0) {
                ClssKernelResult startFlowResult = clssKernel.startFlow(clssTermParam, clssTransParam);
                int startProcessResult = startFlowResult.getRetCode();
                Log.d(TAG, "startProcess: startFlowResult " + startProcessResult);
                // startFlow codes 1, 2 and 3 become 13, 14 and 15, values the adapters also use
                // for the delegate's results. Other codes pass through, except that error code
                // -90035 becomes -1334.
                switch (startProcessResult) {
                    case 1:
                        startProcessResult = 13;
                        break;
                    case 2:
                        startProcessResult = 14;
                        break;
                    case 3:
                        startProcessResult = 15;
                        break;
                    default:
                        if (startFlowResult.getErrorCode() == -90035) {
                            startProcessResult = -1334;
                        }
                        break;
                }
                mAsyncEmvCallback.processResult(startProcessResult);
            } else {
                mAsyncEmvCallback.processResult(preProcessResult.getErrorCode());
            }
        }
    }

    /**
     * Synchronous twin of startAsyncProcess. It does not reload AIDs or CAPKs first, and its
     * default branch turns return code 16, not an error code, into -1334. Results go to
     * mSyncEmvCallback.
     */
    private void startSyncProcess(EmvStartProcessParam processParam, SyncEmvCallback callback) {
        if (processParam.mChannelType == CONTACTLESS_TYPE) {
            sdkType = CONTACTLESS_TYPE;
            if (!clssKernel.init(aidFile, capkFile, crlFile, cardBlkFile, clssKernelCallback)) {
                mSyncEmvCallback.processResult(ERROR_UNINITIALIZED);
                return;
            }
            clssKernel.setDrlFile(drlFile);
            ClssTransParam clssTransParam = new ClssTransParam();
            clssTransParam.setTag9cValue(processParam.mTag9CValue);
            clssTransParam.setMandatoryOnline(processParam.mIsQpbocForceOnline);
            clssTransParam.setPreProcess(true);
            clssTransParam.setTransAmt(processParam.mTransAmt);
            clssTransParam.setTransCurrencyCode(processParam.mTransCurrCode);
            clssTransParam.setTransDate(processParam.mTransDate);
            clssTransParam.setTransOtherAmt(processParam.mCashbackAmt);
            clssTransParam.setSeephonetryagain(seephonetryagain);
            byte[] transRandData = null;
            try {
                transRandData = Ped.getInstance().getRandom(16);
            } catch (SDKException e) {
                e.printStackTrace();
            }

            clssTransParam.setTransRandData(transRandData);
            byte[] seqNoBytes = Util.intToBytes(processParam.mSeqNo);
            clssTransParam.setTransSequenceCounter(seqNoBytes);
            clssTransParam.setTransTime(processParam.mTransTime);
            clssTermParam.setIfdSerialNum(processParam.mIfdSerialNum);
            clssTermParam.setPosEntry((byte) 7);
            //预处理
            ClssKernelResult preProcessResult = clssKernel.preProcess(clssTransParam);
            if (preProcessResult.getRetCode() == 0) {
                ClssKernelResult startFlowResult = clssKernel.startFlow(clssTermParam, clssTransParam);
                int startProcessResult = startFlowResult.getRetCode();
                Log.d(TAG, "startProcess: startFlowResult " + startProcessResult);
                switch (startProcessResult) {
                    case 1:
                        startProcessResult = 13;
                        break;
                    case 2:
                        startProcessResult = 14;
                        break;
                    case 3:
                        startProcessResult = 15;
                        break;
                    default:
                        if (startProcessResult == 16) {
                            startProcessResult = -1334;
                        }
                        break;
                }
                mSyncEmvCallback.processResult(startProcessResult);
            } else {
                mSyncEmvCallback.processResult(preProcessResult.getErrorCode());
            }
        }
    }

    /**
     * Active application callbacks. The public startProcess overloads set one and clear the other,
     * and the adapters and local contactless callbacks check them to decide whom to ask.
     */
    private SyncEmvCallback mSyncEmvCallback = null;
    private AsyncEmvCallback mAsyncEmvCallback = null;
    private InnerAsyncEmvCallback mInserAsyncEmvCallback = null;
    private InnerSyncEmvCallback mInserSyncEmvCallback = null;

    private final int SYNC_TYPE_SYNC = 1;
    private final int SYNC_TYPE_ASYNC = 2;
    private ProcessThread mProcessThread = null;
    /**
     * volatile because the kernel thread polls these while the application's handler may set them
     * from another thread.
     */
    private volatile boolean stepGetPin = false;
    private volatile int getPinTag = -1;
    private volatile byte[] getPinResult = null;
    private String mPan = null;
    private int issuerReferenceSelect = -1;
    private boolean stepIssuerReference = false;
    /**
     * Raised by TimeoutTask on the Timer thread and polled by the waiting loops, hence volatile.
     */
    private volatile boolean isTimeout = false;
    private Timer timer = null;
    private TimeoutTask timeoutTask = null;
    /**
     * Config files for the local contactless kernel in the app's files directory. They are built
     * at construction from mContext, which getInstance must set first.
     */
    private String aidFile = mContext.getFilesDir() + "/aid.cfg";
    private String capkFile = mContext.getFilesDir() + "/capk.cfg";
    private String crlFile = mContext.getFilesDir() + "/crl.cfg";
    private String cardBlkFile = mContext.getFilesDir() + "/cardBlk.cfg";
    private String drlFile = mContext.getFilesDir() + "/drl.cfg";
    private EmvStartProcessParam processParam = null;
    /**
     * Converted copy of the caller's parameter, built by initEmvProcessParam and passed to the
     * delegate.
     */
    private com.sunyard.middleware.emvl2lib.EmvStartProcessParam sunyardProcessParam = null;
    private int accountTypeSelect = -1;
    private int certConfirmSelect = -1;
    private int aidSelect = -1;
    private int lcdMsgSelect = -1;
    private long termRiskManagerAmount = 0L;
    private int termRiskManagerInBlack = -1;
    private boolean stepPanConfirm = false;
    private int panConfirmSelect = -1;
    private int confirmSelect = -1;
    private int confirmTransType = -1;
    private boolean stepConfirmTransType = false;
    /**
     * -1 until a log read or a local contactless flow sets it; getTag treats -1 as contactless.
     */
    private int sdkType = -1;
    /**
     * Filled by getIccLogNumber and read by getIccLogWithIndex, together with logType.
     */
    private List<byte[]> logsList = new ArrayList<>();
    private int logType = 0;
    private ClssTermParam clssTermParam = new ClssTermParam();
    private boolean seephonetryagain = false;
    /**
     * true sends getTag, getTLVData and twiceAuthorization to the delegate. The adapters clear it
     * when the delegate hands a transaction back with -1334 and set it again for any other result.
     */
    private boolean isUseSydTlvData = true;

    private class ProcessThread extends Thread {
    }

    private class InnerSyncEmvCallback implements EmvCallback {
    }

    private class InnerAsyncEmvCallback implements EmvCallback {
    }

    /**
     * Driver callback given to EmvApi. Contact requests use Icc with argument 0 and RF requests
     * use argument 4. Each method returns 0 or a negative code, and the exchange methods return
     * the response length on success.
     */
    private static class LetterSpacingSpan implements EmvDriverCallback {

        @Override
        public int ICCPowerOn() {
            int ret = 0;
            try {
                // Returns -2 when Icc.init returns null and -1 when it throws.
                if (Icc.getInstance().init((byte) 0) == null) {
                    ret = -2;
                }
            } catch (SDKException e) {
                e.printStackTrace();
                ret = -1;
            }
            return ret;
        }

        @Override
        public int ICCPowerDown() {
            int ret;
            try {
                // Returns -2 when close reports false and -1 when it throws.
                ret = Icc.getInstance().close((byte) 0) ? 0 : -2;
            } catch (SDKException e) {
                e.printStackTrace();
                ret = -1;
            }

            return ret;
        }

        @Override
        public int ICCApduExchange(byte[] command, byte[] response) {
            int ret;
            // Both buffers must be non-null and non-empty, otherwise -2. The card response is
            // copied into the caller's buffer and its length returned. It returns -3 for no
            // response, -4 when the buffer is too short (nothing is copied), and -5 on an SDK
            // exception. For example, a 258-byte response into a 256-byte buffer gives -4.
            if (response != null && command != null && command.length != 0 && response.length != 0) {
                try {
                    byte[] recv = Icc.getInstance().IsoCommand((byte) 0, command);
                    if (recv == null) {
                        ret = -3;
                    } else {
                        ret = recv.length;
                        int rspLen = response.length;
                        Log.e("IsoCommand", "recvLen:" + ret);
                        Log.e("IsoCommand", "rspLen:" + rspLen);
                        if (rspLen < ret) {
                            ret = -4;
                        } else {
                            System.arraycopy(recv, 0, response, 0, ret);
                        }
                    }
                } catch (SDKException e) {
                    e.printStackTrace();
                    ret = -5;
                }

                return ret;
            } else {
                return -2;
            }
        }

        @Override
        public int RFPowerUp() {
            int ret;
            try {
                // Returns 0 when Icc.init with argument 4 gives a non-null result, -2 when it
                // gives null, and -1 when it throws.
                ret = Icc.getInstance().init((byte) 4) != null ? 0 : -2;
            } catch (SDKException e) {
                e.printStackTrace();
                ret = -1;
            }

            return ret;
        }

        @Override
        public int RFPowerDown() {
            return -1;
        }

        @Override
        public int RFApduExchange(byte[] command, byte[] response) {
            int ret;
            if (response != null && command != null && command.length != 0 && response.length != 0) {
                try {
                    byte[] recv = Icc.getInstance().IsoCommand((byte) 4, command);
                    if (recv == null) {
                        ret = -3;
                    } else {
                        ret = recv.length;
                        if (response.length < ret) {
                            ret = -4;
                        } else {
                            System.arraycopy(recv, 0, response, 0, ret);
                        }
                    }
                } catch (SDKException e) {
                    e.printStackTrace();
                    ret = -5;
                }

                return ret;
            } else {
                return -2;
            }
        }
    }

    /**
     * Runs the EmvApi flow on the processParam field. A contactless channel first opens Icc with
     * argument 4 and reports -7788 if that fails. In synchronous mode, result 3 triggers
     * onOnlineProc, and the onlineProcess result is reported in place of 3.
     */
    private void startProcess(int syncType) {
        int result = 0;
        if (processParam.mChannelType == CONTACTLESS_TYPE) {
            try {
                if (Icc.getInstance().init((byte) 4) == null) {
                    result = -2;
                }
            } catch (SDKException e) {
                e.printStackTrace();
                result = -1;
            }

            if (result != 0) {
                if (syncType == SYNC_TYPE_ASYNC) {
                    if (mAsyncEmvCallback != null) {
                        mAsyncEmvCallback.processResult(-7788);
                    }
                } else if (syncType == SYNC_TYPE_SYNC && mSyncEmvCallback != null) {
                    mSyncEmvCallback.processResult(-7788);
                }

                return;
            }
        }

        result = mEmvApi.startProcess(processParam);
        Log.i("", "startProcess ret =" + result);
        if (syncType == SYNC_TYPE_ASYNC) {
            if (mAsyncEmvCallback != null) {
                mAsyncEmvCallback.processResult(result);
            }
        } else if (syncType == SYNC_TYPE_SYNC && mSyncEmvCallback != null) {
            if (result == 3) {
                EmvOnlineResult onlineResult = mSyncEmvCallback.onOnlineProc();
                int resultCode = onlineResult.getResultCode();
                Log.d(TAG, "mSyncEmvCallback--intput onlineResult.getResultCode():" + resultCode);
                // The application's online code becomes the EmvApi result type: -3 gives 3, -2
                // gives 0, 0 gives 1, and -1 or anything else gives 2.
                switch (resultCode) {
                    case -3:
                        resultCode = 3;
                        break;
                    case -2:
                        resultCode = 0;
                        break;
                    case -1:
                        resultCode = 2;
                        break;
                    case 0:
                        resultCode = 1;
                        break;
                    default:
                        resultCode = 2;
                        break;
                }

                int result1 = getEmvApi().onlineProcess(resultCode, onlineResult.getField55());
                mSyncEmvCallback.processResult(result1);
            } else {
                mSyncEmvCallback.processResult(result);
            }
        }

    }

    /**
     * Builds a new delegate parameter field by field; param and its mTransDate must be non-null. A
     * 4-byte date, yyyy MM dd in BCD, loses its first byte to become yy MM dd. Any other length is
     * passed unchanged.
     */
    private void initEmvProcessParam(EmvStartProcessParam param) {

        sunyardProcessParam = new com.sunyard.middleware.emvl2lib.EmvStartProcessParam();

        Log.d(TAG, "initEmvProcessParam" + param.toString());
        sunyardProcessParam.mProcType = param.mProcType;
        sunyardProcessParam.mTransType = param.mTransType;
        sunyardProcessParam.mSeqNo = param.mSeqNo;
        sunyardProcessParam.mTransAmt = param.mTransAmt;
        sunyardProcessParam.mCashbackAmt = param.mCashbackAmt;
        byte[] mTransDate = param.mTransDate;
        if (mTransDate.length == 4) {
            sunyardProcessParam.mTransDate = new byte[3];
            System.arraycopy(mTransDate, 1, sunyardProcessParam.mTransDate, 0, 3);
            Log.d(TAG, "yyMMdd");
        } else {
            sunyardProcessParam.mTransDate = mTransDate;
        }
        Log.d(TAG, "Data:" + StringUtil.byte2HexStr(sunyardProcessParam.mTransDate) + param.mTransDate.length);
        sunyardProcessParam.mTransTime = param.mTransTime;
        sunyardProcessParam.mTag9CValue = param.mTag9CValue;
        sunyardProcessParam.mIsSupportEC = param.mIsSupportEC;
        sunyardProcessParam.mChannelType = param.mChannelType;
        sunyardProcessParam.mIsQpbocForceOnline = param.mIsQpbocForceOnline;
        sunyardProcessParam.mQpbocExceptionT2 = param.mQpbocExceptionT2;
        sunyardProcessParam.mIsPbocForceOnline = param.mIsPbocForceOnline;
        sunyardProcessParam.mTransCurrCode = param.mTransCurrCode;
        sunyardProcessParam.mTermCountryCode = param.mTermCountryCode;
        sunyardProcessParam.mCap = param.mCap;
        sunyardProcessParam.mAddCap = param.mAddCap;
        sunyardProcessParam.mType = param.mType;
        sunyardProcessParam.mSupportSM = param.mSupportSM;
        sunyardProcessParam.mIfdSerialNum = param.mIfdSerialNum;
    }

    /**
     * Synchronous twin of the asynchronous log process: the same zero-amount parameter with
     * sequence number 100, run through the synchronous startProcess.
     */
    public void startGetIccLogProcess(int channelType, int transTpye, final SyncEmvCallback syncEmvCallback) {
        Log.d(TAG, "startGetIccLogProcess(int channelType, int transTpye, SyncEmvCallback syncEmvCallback)");
        if (!init) {
            if (null != syncEmvCallback) {
                syncEmvCallback.processResult(ERROR_UNINITIALIZED);
                return;
            }
        }
        EmvStartProcessParam param = new EmvStartProcessParam();
        param.mCashbackAmt = 0L;
        param.mChannelType = channelType;
        param.mIsQpbocForceOnline = false;
        param.mIsSupportEC = false;
        param.mProcType = channelType == CONTACT_TYPE ? 0 : 2;
        param.mTransAmt = 0l;
        String date = DateUtil.getCurDateStr("yyyyMMdd");
        param.mTransDate = StringUtil.hexStr2Bytes(date);
        String time = DateUtil.getCurDateStr("HHmmss");
        param.mTransTime = StringUtil.hexStr2Bytes(time);
        param.mTransType = transTpye;
        param.mSeqNo = 100;
        startProcess(param, syncEmvCallback);
    }

    /**
     * Set by setDukptParam; it makes local getTag read tags one at a time and encrypt tag 57.
     */
    boolean mSecFlag = false;

    /**
     * Writes each AID string unchanged to the local contactless aid file, stopping at the first
     * non-zero return. Success needs the last write to return 0, so an empty array gives -1.
     */
    private int addClssKernelAid(String[] aids) {
        if (!init) {
            return ERROR_UNINITIALIZED;
        }
        if (aids == null) {
            return -2;
        }
        int ret = -1;
        for (int i = 0; i < aids.length; i++) {
            new AidParamConvert(aids[i]);
            evretec.middleware.emvl2lib.emvl2convert.AidParamConvert apconvert = new evretec.middleware.emvl2lib.emvl2convert.AidParamConvert(aids[i]);
            apconvert.getData();
            ret = clssKernel.addAID(aidFile, aids[i]);
            if (ret != 0) {
                break;
            }
        }
        if (ret == 0) {
            return 0;
        }
        return -1;
    }

    /**
     * Writes each CAPK string unchanged to the local contactless capk file, stopping at the first
     * failure; an empty array gives -1.
     */
    private int addClssKernelCapks(String[] capks) {
        if (!init) {
            return ERROR_UNINITIALIZED;
        }
        if (capks == null) {
            return -2;
        }
        int ret = -1;
        for (int i = 0; i < capks.length; i++) {
            CapkConvert mEmvL2CapkConvert = new CapkConvert(capks[i]);
            mEmvL2CapkConvert.getCapk();
            ret = clssKernel.addCAPK(capkFile, capks[i]);
            if (ret != 0) {
                break;
            }
        }
        if (ret == 0) {
            return 0;
        }
        return -1;
    }

    /**
     * Clears the local contactless aid file; any non-zero kernel code becomes -1.
     */
    private int clearClssKernelAids() {
        if (!init) {
            return ERROR_UNINITIALIZED;
        }
        if (clssKernel.clearAIDs(aidFile) == 0) {
            return 0;
        }
        return -1;
    }

    /**
     * Clears the local contactless capk file; any non-zero kernel code becomes -1.
     */
    private int clearClssKernelCapks() {
        if (!init)
            return ERROR_UNINITIALIZED;
        if (clssKernel.clearCAPKs(capkFile) == 0) {
            return 0;
        }
        return -1;
    }

    /**
     * Static so that getInstance can create it before the instance exists; all local contactless
     * calls share it.
     */
    private static SmartKernelManager clssKernel;
    private ClssDRLData clssDRLData;
    /**
     * Callbacks for the local contactless kernel. Each method blocks the calling thread until the
     * async application callback answers or 60 seconds pass. getPIN asks mSyncEmvCallback in the
     * sync flow; panConfirm consults only mAsyncEmvCallback, so in the sync flow it returns -1 at once.
     */
    public ClssKernelCallback clssKernelCallback = new ClssKernelCallback() {

        @Override
        public int getPIN() {
            // 等待输入密码结果或超时
            stepGetPin = false;
            getPinTag = -1;
            getPinResult = null;

            // The asynchronous branch starts a new 60-second timer. The handler stores the error
            // code and result first and sets stepGetPin last, so the loop only stops once the
            // whole answer is in place.
            if (mAsyncEmvCallback != null) {
                setTimeoutTask(60);

                mAsyncEmvCallback.getPin(0,0, new EmvL2.GetPinHandler() {

                    @Override
                    public void onGetPin(int errorCode, byte[] result) {
                        getPinTag = errorCode;
                        getPinResult = result;
                        stepGetPin = true;

                    }
                });
                // This blocks the kernel's calling thread, polling every 100 ms, until the handler
                // answers or the 60-second timer fires; a timeout returns -3. With no
                // callback set, -1 is returned at once.
                while (!stepGetPin) {
                    if (isTimeout) {
                        getPinTag = -3;
                        break;
                    }
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            } else if (mSyncEmvCallback != null) {
                // The synchronous branch asks the application directly on the kernel thread with
                // no timer. The PIN data stays in getPinResult, and only the error code goes back
                // to the kernel.
                EmvCallbackGetPinResult pin = mSyncEmvCallback.getPin(0, 0);
                getPinTag = pin.getErrorCode();
                getPinResult = pin.getResult();
            }
            return getPinTag;
        }


        @Override
        public int panConfirm(final String message) {
            // 等待卡号确认结果或超时
            Log.d(TAG, "panConfirm");
            stepPanConfirm = false;
            panConfirmSelect = -1;
            if (mAsyncEmvCallback != null) {
                setTimeoutTask(60);
                // The message is parsed as hex text by StringToBytes; a non-hex character makes
                // the bytes passed on null.
                mAsyncEmvCallback.panCofirm(StringToBytes(message), new EmvL2.PanConfirmHandler() {

                    @Override
                    public void onPanConfirm(int select) {
                        // When the user answers, the handler cancels and drops the timer before
                        // raising stepPanConfirm.
                        panConfirmSelect = select;
                        timer.cancel();
                        timer = null;
                        stepPanConfirm = true;
                    }
                });
                // The loop ends on an answer or a timeout. On timeout, panConfirmSelect stays -1,
                // which is also the result when no asynchronous callback is set.
                while (!isTimeout && !stepPanConfirm) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            return panConfirmSelect;
        }

    };

    /**
     * Runs once on the Timer thread and only sets the flag; the waiting loop notices it within
     * about 100 ms.
     */
    private class TimeoutTask extends TimerTask {

        @Override
        public void run() {
            isTimeout = true;
        }
    }

    private boolean stepAccountType = false;
    private boolean stepCertConfirm = false;
    private boolean stepAidSelect = false;
    private boolean stepLcdMsg = false;
    private boolean stepTermRiskManager = false;
    private boolean stepConfirmEC = false;

    /**
     * Parses hex text into bytes: upper-cases and trims, pads an odd length with F, and returns
     * null at the first non-hex character. For example, "12a" becomes "12AF" and then bytes 0x12
     * and 0xAF. i advances twice per byte, so i/2 is the output index.
     */
    private static byte[] StringToBytes(String msg) {
        String source = msg.toUpperCase().trim();
        if ((source.length() % 2) != 0) {
            source += "F";
        }
        byte[] sourceBytes = new byte[source.length() / 2];
        for (int i = 0; i < source.length(); i++) {
            byte byteHigh = 0;
            byte byteLow = 0;
            byte byteHex = 0;
            int ch = (int) source.charAt(i);
            if (ch >= 0x30 && ch <= 0x39) {
                byteHex = (byte) (ch - 0x30);
            } else if (ch >= 0x41 && ch <= 0x46) {
                byteHex = (byte) (ch - 0x37);
            } else {
                return null;
            }
            byteHigh = (byte) (byteHex * 16);
            ch = (int) source.charAt(++i);
            if (ch >= 0x30 && ch <= 0x39) {
                byteHex = (byte) (ch - 0x30);
            } else if (ch >= 0x41 && ch <= 0x46) {
                byteHex = (byte) (ch - 0x37);
            } else {
                return null;
            }
            byteLow = byteHex;
            // The high nibble can wrap to a negative byte, but adding the low nibble still gives
            // the right bits; for example, A gives -96, and -96 + 15 stored as a byte is 0xAF.
            sourceBytes[i / 2] = (byte) (byteHigh + byteLow);
        }
        return sourceBytes;
    }

    /**
     * Implements the delegate's synchronous callback interface by forwarding each request to
     * mSyncEmvCallback and converting arguments and results. When mSyncEmvCallback is null, each
     * method returns a fallback such as -1 or null. It keeps the caller's original parameter and
     * callback for a local rerun.
     */
    private class SyncCallbackAdapter implements com.sunyard.smartposapi.emv2.SyncEmvCallback {
        EmvStartProcessParam processParam;
        SyncEmvCallback callback;

        SyncCallbackAdapter(EmvStartProcessParam processParam, SyncEmvCallback callback) {
            this.processParam = processParam;
            this.callback = callback;
        }

        @Override
        public int accountTypeSelect() {
            // Answers are also stored in the outer selection fields, and each field is reset
            // before its question is asked.
            EmvL2.this.accountTypeSelect = -1;
            if (mSyncEmvCallback != null) {
                Log.d(TAG, "SunyardSyncEmvCallback accountTypeSelect");
                EmvL2.this.accountTypeSelect = mSyncEmvCallback.accountTypeSelect();
            }
            return EmvL2.this.accountTypeSelect;
        }

        @Override
        public int aidSelect(String[] aids) {
            // Delegate AID names become candidates with "00" placeholder fields, their index and
            // 1. The application's zero-based choice is returned plus one, so picking the first of
            // three gives 1. With no callback the result is 0.
            EmvL2.this.aidSelect = -1;
            if (mSyncEmvCallback != null) {
                Log.d(TAG, "SunyardSyncEmvCallback aidSelect");
                EmvAidCandidate[] candidates = new EmvAidCandidate[aids.length];
                for (int i = 0; i < aids.length; i++) {
                    candidates[i] = new EmvAidCandidate(aids[i].getBytes(), "00".getBytes(), "00".getBytes(), (byte) i,
                            (byte) 1);
                }
                EmvL2.this.aidSelect = mSyncEmvCallback.aidSelect(candidates, 0);
            }
            return EmvL2.this.aidSelect + 1;
        }

        @Override
        public int certConfirm(byte[] certType, byte[] certNo) {
            // The type bytes are decoded with the platform default charset and matched against six
            // known names that map to 0 to 5. An unknown name sends -1 to the application.
            int certTypeSelect = -1;
            EmvL2.this.certConfirmSelect = -1;
            if (mSyncEmvCallback != null) {
                String type = new String(certType);
                switch (type) {
                    case "其他":
                        certTypeSelect = 5;
                        break;
                    case "护照":
                        certTypeSelect = 2;
                        break;
                    case "入境证":
                        certTypeSelect = 3;
                        break;
                    case "军官证":
                        certTypeSelect = 1;
                        break;
                    case "身份证":
                        certTypeSelect = 0;
                        break;
                    case "临时身份证":
                        certTypeSelect = 4;
                        break;
                    default:
                        break;
                }
                Log.d(TAG, "certType:" + type + " certTypeSelect:" + certTypeSelect);
                EmvL2.this.certConfirmSelect = mSyncEmvCallback.certConfirm(certTypeSelect, certNo);
            }
            return EmvL2.this.certConfirmSelect;
        }

        @Override
        public int confirmEC() {
            EmvL2.this.confirmSelect = -1;
            if (mSyncEmvCallback != null) {
                Log.d(TAG, "SunyardSyncEmvCallback confirmEC");
                EmvL2.this.confirmSelect = mSyncEmvCallback.confirmEC();
            }
            return EmvL2.this.confirmSelect;
        }

        @Override
        public com.sunyard.middleware.emvl2lib.EmvCallbackGetPinResult getPin(int type, int count) {
            // The answer is moved between the two libraries' EmvCallbackGetPinResult types. With
            // no callback, error -1 and null data are returned.
            getPinTag = -1;
            getPinResult = null;
            if (mSyncEmvCallback != null) {
                Log.d(TAG, "SunyardSyncEmvCallback getPin");
                EmvCallbackGetPinResult pin = mSyncEmvCallback.getPin(type, count);
                getPinTag = pin.getErrorCode();
                getPinResult = pin.getResult();
            }
            return new com.sunyard.middleware.emvl2lib.EmvCallbackGetPinResult(getPinTag, getPinResult);
        }

        @Override
        public int issuerReference(byte[] data) {
            issuerReferenceSelect = -1;
            if (mSyncEmvCallback != null) {
                Log.d(TAG, "SunyardSyncEmvCallback issuerReference");
                issuerReferenceSelect = mSyncEmvCallback.issuerReference(data);
            }
            return issuerReferenceSelect;
        }

        @Override
        public int lcdMsg(byte[] title, byte[] msg, boolean yesNo, int timeout) {
            lcdMsgSelect = -1;
            if (mSyncEmvCallback != null) {
                Log.d(TAG, "SunyardSyncEmvCallback lcdMsg");
                lcdMsgSelect = mSyncEmvCallback.lcdMsg(title, msg, yesNo, timeout);
            }
            return lcdMsgSelect;
        }

        @Override
        public com.sunyard.smartposapi.emv2.EmvOnlineResult onOnlineProc() {
            // Field 39, field 55 and the result code are copied unchanged into the delegate's
            // result type; the result is null when no callback is set.
            com.sunyard.smartposapi.emv2.EmvOnlineResult onlineResult = null;
            if (mSyncEmvCallback != null) {
                Log.d(TAG, "SunyardAsyncEmvCallback onOnlineProc");
                EmvOnlineResult result = mSyncEmvCallback.onOnlineProc();
                onlineResult = new com.sunyard.smartposapi.emv2.EmvOnlineResult();
                onlineResult.setField39(result.getField39());
                onlineResult.setField55(result.getField55());
                onlineResult.setResultCode(result.getResultCode());
            }
            return onlineResult;
        }

        @Override
        public int panCofirm(byte[] pan) {
            panConfirmSelect = -1;
            if (mSyncEmvCallback != null) {
                Log.d(TAG, "SunyardSyncEmvCallback panCofirm");
                panConfirmSelect = mSyncEmvCallback.panCofirm(pan);
            }
            return panConfirmSelect;
        }

        @Override
        public void processResult(int result) {
            if (mSyncEmvCallback != null) {
                Log.d(TAG, "SunyardSyncEmvCallback processResult");
                // -1334 hands the transaction to the local contactless kernel and switches later
                // tag reads to local data. Any other delegate code is converted for the
                // application: -1 to 2, 0 to 13, 1 to 3, 2 to 15, 4 to 14, 5 to 6, and others
                // unchanged.
                if (result == -1334) {
                    // 转由本地非接内核处理
                    isUseSydTlvData = false;
                    // The rerun uses the caller's original parameter and callback, not the
                    // converted delegate parameter.
                    startSyncProcess(processParam, callback);
                } else {
                    isUseSydTlvData = true;
                    Log.d(TAG, "SunyardsyncEmvCallback processResult : " + result);
                    if (result == -1334) {
                        startSyncProcess(processParam, mSyncEmvCallback);
                        isUseSydTlvData = false;
                    } else {
                        isUseSydTlvData = true;
                        Log.d(TAG, "isUseSydTlvData is" + isUseSydTlvData);
                        switch (result) {
                            case -1:
                                mSyncEmvCallback.processResult(2);
                                break;
                            case 0:
                                mSyncEmvCallback.processResult(13);
                                break;
                            case 1:
                                mSyncEmvCallback.processResult(3);
                                break;
                            case 2:
                                mSyncEmvCallback.processResult(15);
                                break;
                            case 4:
                                mSyncEmvCallback.processResult(14);
                                break;
                            case 5:
                                mSyncEmvCallback.processResult(6);
                                break;
                            default:
                                mSyncEmvCallback.processResult(result);
                                break;
                        }
                    }
                }
            }
        }

        @Override
        public com.sunyard.middleware.emvl2lib.EmvRiskManageResult termRiskManager(byte[] pan, int panSn) {
            // The application's log amount and blacklist flag are copied into the delegate's
            // result type; with no callback, 0 and -1 are sent.
            termRiskManagerAmount = 0L;
            termRiskManagerInBlack = -1;
            if (mSyncEmvCallback != null) {
                Log.d(TAG, "SunyardSyncEmvCallback termRiskManager");
                EmvRiskManageResult result = mSyncEmvCallback.termRiskManager(pan, panSn);
                termRiskManagerAmount = result.getLogAmount();
                termRiskManagerInBlack = result.isInBlack();
            }
            return new com.sunyard.middleware.emvl2lib.EmvRiskManageResult(termRiskManagerAmount,
                    termRiskManagerInBlack);
        }
    }

    /**
     * Asynchronous counterpart of SyncCallbackAdapter. Each delegate request goes to
     * mAsyncEmvCallback with a handler that passes the application's answer back to the delegate's
     * handler. When mAsyncEmvCallback is null, the delegate's handler is never called.
     */
    private class AsyncCallbackAdapter implements com.sunyard.smartposapi.emv2.AsyncEmvCallback {
        EmvStartProcessParam processParam;
        AsyncEmvCallback callback;

        AsyncCallbackAdapter(EmvStartProcessParam processParam, AsyncEmvCallback callback) {
            this.processParam = processParam;
            this.callback = callback;
        }

        @Override
        public void accountTypeSelect(final com.sunyard.smartposapi.emv2.EmvL2.AccountTypeSelectHandler handler) {
            if (mAsyncEmvCallback != null) {
                Log.d(TAG, "SunyardAsyncEmvCallback accountTypeSelect");
                mAsyncEmvCallback.accountTypeSelect(new AccountTypeSelectHandler() {
                    @Override
                    public void onAccountType(int type) {
                        handler.onAccountType(type);
                    }
                });
            }
        }

        @Override
        public void aidSelect(String[] aids, final com.sunyard.smartposapi.emv2.EmvL2.AidSelectHandler handler) {
            if (mAsyncEmvCallback != null) {
                Log.d(TAG, "SunyardAsyncEmvCallback aids" + Arrays.toString(aids));
                // Candidates are built as in the synchronous adapter, and the application's
                // zero-based index is passed to the delegate plus one.
                EmvAidCandidate[] candidates = new EmvAidCandidate[aids.length];
                for (int i = 0; i < aids.length; i++) {
                    candidates[i] = new EmvAidCandidate(aids[i].getBytes(), "00".getBytes(), "00".getBytes(), (byte) i,
                            (byte) 1);
                }
                mAsyncEmvCallback.aidSelect(candidates, 0, new AidSelectHandler() {
                    @Override
                    public void onAidSelect(int index) {
                        handler.onAidSelect(index + 1);
                    }
                });
            }
        }

        @Override
        public void certConfirm(byte[] certType, byte[] certNo, final com.sunyard.smartposapi.emv2.EmvL2.CertConfirmHandler handler) {
            if (mAsyncEmvCallback != null) {
                String type = new String(certType);
                // Starts at 5 so that the first name keeps 5 through its empty case; other known
                // names map to 0 to 4 and unknown names to -1, matching the synchronous adapter.
                int certTypeSelect = 5;
                switch (type) {
                    case "其他":
                        break;
                    case "护照":
                        certTypeSelect = 2;
                        break;
                    case "入境证":
                        certTypeSelect = 3;
                        break;
                    case "军官证":
                        certTypeSelect = 1;
                        break;
                    case "身份证":
                        certTypeSelect = 0;
                        break;
                    case "临时身份证":
                        certTypeSelect = 4;
                        break;
                    default:
                        certTypeSelect = -1;
                        break;
                }
                Log.d(TAG, "certType:" + type + " certTypeSelect:" + certTypeSelect);
                mAsyncEmvCallback.certConfirm(certTypeSelect, certNo, new CertConfirmHandler() {
                    @Override
                    public void onCertConfirm(int select) {
                        handler.onCertConfirm(select);
                    }
                });
            }
        }

        @Override
        public void confirmEC(final com.sunyard.smartposapi.emv2.EmvL2.ConfirmEcHandler handler) {
            if (mAsyncEmvCallback != null) {
                Log.d(TAG, "SunyardAsyncEmvCallback pan");
                mAsyncEmvCallback.confirmEC(new ConfirmEcHandler() {
                    @Override
                    public void onConfirmEc(int select) {
                        handler.onConfirmEc(select);
                    }
                });
            }
        }

        @Override
        public void getPin(int type, int count, final com.sunyard.smartposapi.emv2.EmvL2.GetPinHandler handler) {
            if (mAsyncEmvCallback != null) {
                Log.d(TAG, "SunyardAsyncEmvCallback type" + type);
                mAsyncEmvCallback.getPin(type, count, new GetPinHandler() {
                    @Override
                    public void onGetPin(int errorCode, byte[] result) {
                        handler.onGetPin(errorCode, result);
                    }
                });
            }
        }

        @Override
        public void issuerReference(byte[] data, final com.sunyard.smartposapi.emv2.EmvL2.IssuerReferenceHandler handler) {
            if (mAsyncEmvCallback != null) {
                Log.d(TAG, "SunyardAsyncEmvCallback pan" + new String(data));
                mAsyncEmvCallback.issuerReference(data, new IssuerReferenceHandler() {
                    @Override
                    public void onIssuerReference(int select) {
                        handler.onIssuerReference(select);
                    }
                });
            }
        }

        @Override
        public void lcdMsg(byte[] title, byte[] msg, boolean yesNo, int timeout, final com.sunyard.smartposapi.emv2.EmvL2.LcdMsgHandler handler) {
            if (mAsyncEmvCallback != null) {
                Log.d(TAG, "SunyardAsyncEmvCallback lcdMsg");
                mAsyncEmvCallback.lcdMsg(title, msg, yesNo, timeout, new LcdMsgHandler() {
                    @Override
                    public void onLcdMsg(int select) {
                        handler.onLcdMsg(select);
                    }
                });
            }
        }

        @Override
        public void panConfirm(byte[] pan, final com.sunyard.smartposapi.emv2.EmvL2.PanConfirmHandler handler) {
            // Only the PAN's presence and length are logged.
            if (pan == null) {
                Log.d(TAG, "pan is null");
            } else {
                Log.d(TAG, "pan length is " + pan.length);
            }
            if (mAsyncEmvCallback != null) {
                // The delegate's PAN bytes become text through byteToStr and are then parsed as
                // hex by StringToBytes before reaching the application.
                String panStr = StringUtil.byteToStr(pan);
                Log.d(TAG, "SunyardAsyncEmvCallback panConfirm");
                mAsyncEmvCallback.panCofirm(StringToBytes(panStr), new PanConfirmHandler() {
                    @Override
                    public void onPanConfirm(int select) {
                        handler.onPanConfirm(select);
                    }
                });
            }
        }

        @Override
        public void processResult(int result) {
            // Same code conversion as the synchronous adapter, except that result 0 stays 0 when
            // the process type is 1. -1334 reruns locally through startAsyncProcess, which first
            // reloads the cached AID and CAPK strings.
            if (mAsyncEmvCallback != null) {
                Log.d(TAG, "SunyardAsyncEmvCallback processResult : " + result);
                if (result == -1334) {
                    // 转由本地非接内核处理
                    isUseSydTlvData = false;
                    startAsyncProcess(processParam, callback);
                } else {
                    isUseSydTlvData = true;
                    Log.d(TAG, "isUseSydTlvData is" + isUseSydTlvData);
                    switch (result) {
                        case -1:
                            mAsyncEmvCallback.processResult(2);
                            break;
                        case 0:
                            if (processParam.mProcType == 1) {
                                mAsyncEmvCallback.processResult(0);
                            } else {
                                mAsyncEmvCallback.processResult(13);
                            }
                            break;
                        case 1:
                            mAsyncEmvCallback.processResult(3);
                            break;
                        case 2:
                            mAsyncEmvCallback.processResult(15);
                            break;
                        case 4:
                            mAsyncEmvCallback.processResult(14);
                            break;
                        case 5:
                            mAsyncEmvCallback.processResult(6);
                            break;
                        default:
                            mAsyncEmvCallback.processResult(result);
                            break;
                    }
                }
            }
        }

        @Override
        public void termRiskManager(byte[] pan, int panSn, final com.sunyard.smartposapi.emv2.EmvL2.TermRiskManageHandler handler) {
            // The application's amount and blacklist flag are passed unchanged to the delegate's
            // handler.
            if (mAsyncEmvCallback != null) {
                Log.d(TAG, "SunyardAsyncEmvCallback termRiskManager");
                mAsyncEmvCallback.termRiskManager(pan, panSn, new TermRiskManageHandler() {
                    @Override
                    public void onTermRiskManager(long amount, int inBlack) {
                        handler.onTermRiskManager(amount, inBlack);
                    }
                });
            }
        }
    }

    public interface ConfirmTransTypeHandler {
        void onConfirmTransType(int select);
    }

    public interface ConfirmEcHandler {
        void onConfirmEc(int select);
    }

    public interface LcdMsgHandler {
        void onLcdMsg(int select);
    }

    public interface CertConfirmHandler {
        void onCertConfirm(int select);
    }

    public interface AccountTypeSelectHandler {
        void onAccountType(int type);
    }

    public interface IssuerReferenceHandler {
        void onIssuerReference(int select);
    }

    public interface TermRiskManageHandler {
        void onTermRiskManager(long amount, int inBlack);
    }

    /**
     * index is zero-based; the asynchronous adapter adds one before giving it to the delegate.
     */
    public interface AidSelectHandler {
        void onAidSelect(int index);
    }

    /**
     * In the local contactless getPIN, errorCode becomes the value returned to the kernel and
     * result is kept in getPinResult.
     */
    public interface GetPinHandler {
        void onGetPin(int errorCode, byte[] result);
    }

    /**
     * In the local contactless panConfirm, select becomes the value returned to the kernel, and
     * answering also cancels the 60-second timer.
     */
    public interface PanConfirmHandler {
        void onPanConfirm(int select);
    }
}
