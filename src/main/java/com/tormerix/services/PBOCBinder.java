/*
 * Bridges a payment caller, including JavaScript, to the contact EMV core, the contactless kernel
 * and shared singletons. checkCards records the card kind in GlobalConfig's cardType (258
 * magnetic, 259 contact chip, 260 contactless, 261 M1), and most later calls check that value.
 * startEmvProcess then runs the chip flow. The caller answers each prompt with selectApplication,
 * the confirm methods and inputOnlineProcessResult, which mostly post messages to the
 * PbocTransaction handler and so act after they return. Parameter methods load AIDs, CAPKs and
 * terminal data, and stopTransfer releases the readers.
 */
package com.tormerix.services;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.tormerix.aidl.OnCheckCardListener;
import com.tormerix.aidl.OnPBOCListener;
import com.tormerix.base.activity.BaseBinder;
import com.tormerix.define.MediaType;
import com.tormerix.define.PaymentRequest;
import com.tormerix.define.RfCardIntent;
import com.tormerix.define.SdkConfig;
import com.tormerix.define.TrackDataIntent;
import com.tormerix.emv.EmvFlow;
import com.tormerix.emv.PbocNotifier;
import com.tormerix.emv.PbocStringPair;
import com.tormerix.emv.PbocTransaction;
import com.tormerix.emv.QPbocFlow;
import com.tormerix.log.SdkLog;
import com.tormerix.utils.AsciiBcdUtil;
import com.tormerix.utils.EmvParamLoader;
import com.tormerix.utils.GlobalConfig;
import com.tormerix.utils.HexUtil;
import com.tormerix.utils.MagCardUtils;
import com.tormerix.utils.TlvUtil2;
import com.tormerix.verify.DataVerify;
import com.bw.jni.BwKernel;
import com.bw.jni.ContactlessKernelCallback;
import com.bw.jni.EmvLoadParamStore;
import com.bw.jni.EmvParamManager;
import com.bw.jni.KernelManager;
import com.bw.jni.LedController;
import com.bw.jni.entity.TerminalInfoKernel;
import com.pos.sdk.accessory.PosAccessoryManager;
import com.pos.sdk.card.PosCardManager;
import com.pos.sdk.emvcore.PosEmvAppList;
import com.pos.sdk.emvcore.PosEmvCapk;
import com.pos.sdk.emvcore.PosEmvCoreManager;
import com.pos.sdk.emvcore.PosEmvParam;
import com.pos.sdk.emvcore.PosTermInfo;

import java.util.List;

import lombok.SneakyThrows;

public class PBOCBinder extends BaseBinder {

	/**
	 * Shared transaction singleton. Its handler receives the step messages posted by the start and
	 * confirm methods below, and it holds the selection index and online response that those
	 * messages read.
	 */
	private com.tormerix.emv.PbocTransaction pboc = com.tormerix.emv.PbocTransaction.getInstance();
	private QPbocFlow qpboc = QPbocFlow.getInstance();
	private EmvFlow emvFlow = EmvFlow.getInstance();
	/**
	 * Global state shared by every flow here. Its cardType is set in the checkCards callbacks and
	 * checked by most methods to decide which card kinds may call them.
	 */
	private GlobalConfig mApp = GlobalConfig.getInstance();
	/**
	 * Set by startEmvProcess and startTransfer when the request carried no positive amount. While
	 * it is true, setAmount posts message 21 so that the flow waiting for an amount can continue.
	 */
	private boolean NeedGoTo = false;
	private int cardtype;
	/**
	 * Values for setEmvCallBackLevel are 1, 4, 8 and 0. Its switch matches exact values only, so a
	 * combined value such as 4|8 = 12 falls to the default branch, which enables both extra
	 * callbacks.
	 */
	public static final int SUPPORT_EXTRA_CALLBACK_CONTACT_CONTACTLESS = 1;
	public static final int SUPPORT_EXTRA_CALLBACK_ONLY_CONTACTLESS = 1 << 2;
	public static final int SUPPORT_EXTRA_CALLBACK_ONLY_CONTACT = 1 << 3;
	public static final int NO_SUPPORT_EXTRA_CALLBACK = 0;
	
    /**
     * Starts at -1. Within this class only setLastErrCode changes it.
     */
    public int lastErrCode = -1; //最后一次执行pboc流程的错误码	
    
    /**
     * Converts the hex text to packed BCD and passes it to EmvParamLoader with the arrays; the
     * result is true only when the loader returns 0. The byte count rounds up: "A0000003" (8
     * chars) gives 4 bytes, and a 9-char string gives 9/2 + 9%2 = 5.
     */
    private boolean writeAid(int mode,String hex, byte[] bDetAsi, byte[] bPartAsi) {
		SdkLog.si(getClass(), "writeAid() >> ");
		EmvParamLoader eParm = EmvParamLoader.getInstance();
		int len = hex.length()/2+hex.length()%2;
		byte[] aid = new byte[len];
		AsciiBcdUtil.fromASCIIToBCD(hex.getBytes(), 0, hex.length(), aid, 0, false);
		SdkLog.si(getClass(), "AID[0]"+AsciiBcdUtil.bytesToHexString(aid, len));
		return eParm.LoadAIDParam(aid, len, bDetAsi, bDetAsi, bPartAsi) == 0;
	}

    private boolean writeAid(int mode,String hex, byte[] bTacDefault, byte[] bTacDenial, byte[] bTacOnline) {
		SdkLog.si(getClass(), "writeAid() >> ");
		EmvParamLoader eParm = EmvParamLoader.getInstance();
		int len = hex.length()/2+hex.length()%2;
		byte[] aid = new byte[len];
		AsciiBcdUtil.fromASCIIToBCD(hex.getBytes(), 0, hex.length(), aid, 0, false);
		SdkLog.si(getClass(), "AID[0]"+AsciiBcdUtil.bytesToHexString(aid, len));
		return eParm.LoadAIDParam(aid, len, bTacDefault, bTacDenial, bTacOnline) == 0;
	}

    /**
     * Uses the same hex-to-BCD conversion as writeAid, but here the bytes form a whole CAPK record
     * for LoadCAPKParam. Success means a return of 0.
     */
    private boolean writeCapk(int mode,String hex) {
		SdkLog.si(getClass(), "writeCapk() >> ");
		EmvParamLoader eParm = EmvParamLoader.getInstance();
		int len = hex.length()/2+hex.length()%2;
		byte[] capk = new byte[len];
		AsciiBcdUtil.fromASCIIToBCD(hex.getBytes(), 0, hex.length(), capk, 0, false);
		SdkLog.si(getClass(), "CAPK[0]"+AsciiBcdUtil.bytesToHexString(capk, len));
		return eParm.LoadCAPKParam(capk, len) == 0;
	}

	//用于接触的接口
    private boolean writeContactAid(int mode,String hex, byte[] bTacDefault, byte[] bTacDenial) {
		// Contact-only load: the converted AID and two TAC arrays go to LoadContactAIDParam, and
		// contactless parameters are not touched.
		SdkLog.si(getClass(), "writeAid() >> ");
		EmvParamLoader eParm = EmvParamLoader.getInstance();
		int len = hex.length()/2+hex.length()%2;
		byte[] aid = new byte[len];
		AsciiBcdUtil.fromASCIIToBCD(hex.getBytes(), 0, hex.length(), aid, 0, false);
		SdkLog.si(getClass(), "AID[0]"+AsciiBcdUtil.bytesToHexString(aid, len));
		return eParm.LoadContactAIDParam(aid, len, bTacDefault, bTacDenial) == 0;
	}

	 //用于非接触的接口
    private boolean writeContactlessAid(int mode,String hex, byte[] bTacDefault) {
		// Contactless-only load that takes a single TAC array. updateContactlessAID calls it with
		// null when no TAC is given.
		SdkLog.si(getClass(), "writeAid() >> ");
		EmvParamLoader eParm = EmvParamLoader.getInstance();
		int len = hex.length()/2+hex.length()%2;
		byte[] aid = new byte[len];
		AsciiBcdUtil.fromASCIIToBCD(hex.getBytes(), 0, hex.length(), aid, 0, false);
		SdkLog.si(getClass(), "AID[0]"+AsciiBcdUtil.bytesToHexString(aid, len));
		return eParm.LoadContactlessAIDParam(aid, len, bTacDefault) == 0;
	}

//国密接口

    private boolean writeSmCapk(int mode,String hex) {
		// Converts and checks the result like writeCapk, but loads through LoadSm4CAPKParam
		// instead of LoadCAPKParam.
		SdkLog.si(getClass(), "writeCapk() >> ");
		EmvParamLoader eParm = EmvParamLoader.getInstance();
		int len = hex.length()/2+hex.length()%2;
		byte[] capk = new byte[len];
		AsciiBcdUtil.fromASCIIToBCD(hex.getBytes(), 0, hex.length(), capk, 0, false);
		SdkLog.si(getClass(), "CAPK[0]"+AsciiBcdUtil.bytesToHexString(capk, len));
		return eParm.LoadSm4CAPKParam(capk, len) == 0;
	}
	
    /**
     * Created on the first checkCards call and reused afterwards. StopCheckCards does nothing
     * while this is still null.
     */
    private CardReader reader = null;
	
    /**
     * Callback from the latest checkCards call. The detection callbacks read it through
     * PBOCBinder.this when they fire, so a newer checkCards call also redirects results of an
     * earlier search still running.
     */
    private OnCheckCardListener listener = null;
    
	/**
	 * Only stores the context in the inherited binding field. All other state comes from
	 * singletons, so every binder shares the same transaction.
	 */
	public PBOCBinder(Context binding) {
		SdkLog.si(getClass(), "获取一次PBOC_SERVICE！！！");
		SdkLog.si(getClass(), "Get a PBOC_SERVICE!!!");
		this.binding = binding;
	}

	//设置金额是数字
	@JavascriptInterface
	public void setAmount(int amt) {
		// Formats the amount as plain decimal digits (1500 becomes "1500") and stores it in the
		// shared transaction info. Message 21 is posted only when the last start saw no positive
		// amount.
		String _amt = String.format("%d", amt);
		SdkLog.si(getClass(), "设置进入的金额为 " + _amt);
		SdkLog.si(getClass(), "Set the amount to enter " + _amt);
		mApp.transInfo.setAmt(_amt);
		if (NeedGoTo)
			pboc.getHandler().sendEmptyMessage(21);
	}
	//设置金额是long
	@JavascriptInterface
	public void setAmount(long amt) {
		// Long overload that behaves the same way, for amounts beyond int range.
		String _amt = String.format("%d", amt);
		SdkLog.si(getClass(), "设置进入的金额为 " + _amt);
		SdkLog.si(getClass(), "Set the amount to enter " + _amt);
		mApp.transInfo.setAmt(_amt);
		if (NeedGoTo)
			pboc.getHandler().sendEmptyMessage(21);
	}
	@SneakyThrows
	public void setEmvForceCDA(){
		if ((mApp.cardType != 259) || (!SdkConfig.getInstance().ifSupportSetEmvTlv())) {
			throw new Exception("Card type error or not support this function");
		}
		SdkLog.si(getClass(), "EmvSetForceCDA");
		PosEmvCoreManager.getDefault().EmvSetForceCDA(true); 
	}
	/**
	 * Writes length bytes of data under tag into the EMV core. It uses the same card-type and
	 * support checks as setEmvForceCDA and also refuses a null data array.
	 */
	@SneakyThrows
	public void setEmvTlvData(int tag,byte[] data,int length){
		if ((mApp.cardType != 259) || (data == null) || (!SdkConfig.getInstance().ifSupportSetEmvTlv())) {
			throw new Exception("Card type error or not support this function");
		}
		SdkLog.si(getClass(), "setEmvTlvData tag:"+tag);
		SdkLog.si(getClass(), "setEmvTlvData len:"+length);
		SdkLog.si(getClass(), "setEmvTlvData data:"+HexUtil.bcdToString(data, 0, length));
		PosEmvCoreManager.getDefault().EmvSetTlvData(tag, data, length); 
	}
	/**
	 * Always clears every CAPK in the contact EMV core. The stored kernel copy is cleared only
	 * when overseas cards are supported.
	 */
	@JavascriptInterface
	public void DelCapk(){
		PosEmvCoreManager.getDefault().EmvDelAllCapk();
		
		if(SdkConfig.getInstance().isIfSupportOverseaCards()){
			SdkLog.si(getClass(), "DelCapk>>>");
			EmvLoadParamStore.getInstance().DeleteCapkLoadParam();
		}
	}
	
	/**
	 * Sends the parameters to the contact EMV core and, when overseas cards are supported, to the
	 * contactless parameter manager as well. term is logged first, so it must not be null.
	 */
	@JavascriptInterface
	/**
	 * 设置终端参数
	 * @param term
	 */
	public void setPosTermPara(PosEmvParam term){
		SdkLog.si(getClass(), "setPosTermPara = "+term.toString());
		PosEmvCoreManager.getDefault().EmvSetTermPara(term);
		if(SdkConfig.getInstance().isIfSupportOverseaCards()){
			EmvParamManager.getInstance().PiccEmvParamHandle(term);
		}
	}
	/**
	 * Updates the contact core only; the contactless parameter manager keeps its previous values.
	 */
	@JavascriptInterface
	public void setOnlyContactPosTermPara(PosEmvParam term){
		SdkLog.si(getClass(), "setOnlyContactPosTermPara = "+term.toString());
		PosEmvCoreManager.getDefault().EmvSetTermPara(term);
	}
	/**
	 * Clears only the contact core's application list. DelAid also clears the stored kernel AIDs.
	 */
	public void DelContactAid(){
		PosEmvCoreManager.getDefault().EmvDelAllTermSptApp();
	}
	/**
	 * Never touches the contact core, so it has no effect unless overseas card support is on.
	 */
	@JavascriptInterface
	public void setOnlyContactlessPosTermPara(PosEmvParam term){
		SdkLog.si(getClass(), "setOnlyContactlessPosTermPara = "+term.toString());
		if(SdkConfig.getInstance().isIfSupportOverseaCards()){
			EmvParamManager.getInstance().PiccEmvParamHandle(term);
		}
	}
	
	/**
	 * Reads back what the contact core currently holds, including values set by setPosTermPara.
	 */
	@JavascriptInterface
	/**
	 * 获取终端参数
	 */
	public PosEmvParam getPosTermPara(){
		return PosEmvCoreManager.getDefault().EmvGetTermPara();
	}

	/**
	 * Returns whatever the contact EMV core gives, without checking the card type.
	 */
	@JavascriptInterface
	public byte[] getScriptResult() {
		return PosEmvCoreManager.getDefault().EmvGetScriptResult();
	}
	
	/**
	 * ifd must be exactly 8 characters; a null ifd throws NullPointerException at length(). The
	 * value is saved in two places: GlobalConfig, and the kernel's stored terminal info as the
	 * string's bytes in the platform default charset. The terminal info is read, changed and saved
	 * back.
	 */
	public void setEmvIFD(String ifd) throws Exception{
		if(ifd.length() != 8){
			throw new Exception("the param length is error, the length must be 8");
		}
		GlobalConfig.getInstance().setEmvIFD(ifd);
		
		TerminalInfoKernel termKernel = EmvLoadParamStore.getInstance().getTerminalInfo();
		termKernel.setM_IFD_Serial_Number(ifd.getBytes());
		EmvLoadParamStore.getInstance().SaveTerminalInfo(termKernel);
	}
	
	/**
	 * Passes the flag straight to the contact EMV core.
	 */
	@JavascriptInterface
	public void setGM_Support(boolean support){
		PosEmvCoreManager.getDefault().EmvSetGmSupport(support);
	}
	
	/**
	 * Loads an AID through writeAid with null arrays. The result is true only when the loader
	 * returns 0.
	 */
	@JavascriptInterface
	public boolean updateAID(int mode,String hex) {
		return writeAid(mode,hex, null,null);
	}

	/**
	 * Contact-only AID load with both TAC arrays null.
	 */
	@JavascriptInterface
	public boolean updateContactAID(int mode,String hex) {
		return writeContactAid(mode,hex, null, null);
	}

	@JavascriptInterface
	public boolean updateContactAID(int mode,String hex, byte[] bTacDefault, byte[] bTacDenial) {
		return writeContactAid(mode,hex, bTacDefault, bTacDenial);
			}

	/**
	 * Contactless-only AID load with no TAC array.
	 */
	@JavascriptInterface
	public boolean updateContactlessAID(int mode,String hex) {
		return writeContactlessAid(mode,hex, null);
	}

	@JavascriptInterface
	public boolean updateContactlessAID(int mode,String hex, byte[] bTacDefault) {
		return writeContactlessAid(mode,hex, bTacDefault);
	}
	
	@JavascriptInterface
	public boolean updateAID(int mode,String hex, byte[] bTacDefault) {
		return writeAid(mode,hex, bTacDefault, null);
	}

	/**
	 * Loads an application-list entry that is already built, instead of hex text. The result is
	 * true when the loader returns 0.
	 */
	@JavascriptInterface
	public boolean updateAID(PosEmvAppList _aid) {
		return EmvParamLoader.getInstance().LoadAIDParam(_aid) == 0;
	}

	/**
	 * Passes the default and denial TACs, with null as the third array.
	 */
	public boolean updateAID(int mode,String hex, byte[] bTacDefault, byte[] bTacDenial) {
		return writeAid(mode,hex, bTacDefault, bTacDenial,null);
	}

	/**
	 * Passes bTacDefault in the first two array positions and bTacDenial in the third.
	 */
	public boolean updateAIDWithCapability(int mode,String hex, byte[] bTacDefault, byte[] bTacDenial) {
		return writeAid(mode,hex, bTacDefault, bTacDefault,bTacDenial);
	}

	/**
	 * Forwards all three TAC arrays in the order given.
	 */
	public boolean updateAIDWithCapability(int mode,String hex, byte[] bTacDefault, byte[] bTacDenial, byte[] bTacOnline) {
		return writeAid(mode,hex, bTacDefault, bTacDenial,bTacOnline);
	}

	/**
	 * Loads a CAPK from hex text through writeCapk.
	 */
	@JavascriptInterface
	public boolean updateRID(int mode,String hex) {
		return writeCapk(mode,hex);
	}

	/**
	 * Loads a CAPK object that is already built. The result is true when the loader returns 0.
	 */
	@JavascriptInterface
	public boolean updateRID(PosEmvCapk capk) {
		return EmvParamLoader.getInstance().LoadCAPKParam(capk) == 0;
	}

	/**
	 * Same split as DelCapk: the contact core list is always cleared, and the stored kernel AIDs
	 * only when overseas cards are supported.
	 */
	@JavascriptInterface
	public void DelAid() {
		PosEmvCoreManager.getDefault().EmvDelAllTermSptApp();
		
		
		if(SdkConfig.getInstance().isIfSupportOverseaCards()){
			SdkLog.si(getClass(), "DelAid>>>");
			EmvLoadParamStore.getInstance().DeleteAidLoadParam();
		}
	}
	
	/**
	 * Clears only the stored kernel AIDs, and only when overseas cards are supported; otherwise it
	 * does nothing.
	 */
	public void DelContactlessAid(){
		
		if(SdkConfig.getInstance().isIfSupportOverseaCards()){
			SdkLog.si(getClass(), "DelAid>>>");
			EmvLoadParamStore.getInstance().DeleteAidLoadParam();
		}
	}

	@JavascriptInterface
	public void setPosTermInfo(PosTermInfo termInfo) {
		PosEmvCoreManager.getDefault().EmvSetTermInfo(termInfo);
	}

	@JavascriptInterface
	public PosTermInfo getPosTermInfo() {
		return PosEmvCoreManager.getDefault().EmvGetTermInfo();
	}

	/**
	 * Merchant and terminal identifiers go to the shared device helper, not to the EMV core.
	 */
	@JavascriptInterface
	public void setMerchantId(String value) {
		mApp.deviceHelper.setMerchantId(value);
	}

	@JavascriptInterface
	public void setMerchantName(String value) {
		mApp.deviceHelper.setMerchantName(value);
	}

	@JavascriptInterface
	public void setTerminalId(String value) {
		mApp.deviceHelper.setTermId(value);
	}

	@JavascriptInterface
	/**
	 * 该函数仅仅支持设置master的相关流程要素
	 */
	public void setMasterTMRD(String value) {
		// A null value is ignored. Otherwise the hex text is converted to BCD before the update.
		if(value!=null){
			EmvParamManager.getInstance().UpdateTRMD_Master(HexUtil.StrToBCD(value));
		}
	}

	@JavascriptInterface
	/**
	 * 获取PBOC 启动失败时候的错误原因
	 */
	public int getLastErrorCode() {
		return lastErrCode;
	}

	@JavascriptInterface
	/**
	 * 由上层去设置流程中最终的错误码
	 */
	public void setLastErrCode(int code) {
		lastErrCode = code;
	}

	@JavascriptInterface
	public void refreshListener(OnPBOCListener listener) {
		PbocNotifier.getInstence().initCallBack(listener);
	}

	@JavascriptInterface
	/**
	 * 开始EMV流程
	 */
	public  void startEmvProcess(int pbocType, Intent intent,OnPBOCListener listener) {
		// validateInclude rejects any cardType other than 259 or 260, so a chip card must already
		// have been detected, for example by checkCards. The request flags then go to
		// GlobalConfig, and the amounts and options to the shared transaction info, before
		// beginEmvProcess starts the flow for that card type.
		validateInclude(mApp.cardType, "cardType", new int[]{259, 260});
		SdkLog.clearIcData();
		PaymentRequest req = new PaymentRequest(intent);
		SdkLog.si(this.getClass(), ">>PBOC开始金额为 " + req.getAmount());
		SdkLog.si(this.getClass(), ">>The PBOC started the amount is " + req.getAmount());
		GlobalConfig.getInstance().supportQpboc = req.isQPBOCSupport();
		GlobalConfig.getInstance().emvLoadSpec = req.isEMV_LOAD_SPEC();
		GlobalConfig.getInstance().emvLoadUnspec =req.isEMV_LOAD_UNSPEC();
		SdkLog.si(this.getClass(), ">>是否支持QPBOC为 " + GlobalConfig.getInstance().supportQpboc);
		SdkLog.si(this.getClass(), ">>Whether or not the QPBOC is supported " + GlobalConfig.getInstance().supportQpboc);
		SdkLog.si(this.getClass(), ">>是否为指定账户圈存交易 " + GlobalConfig.getInstance().emvLoadSpec);
		SdkLog.si(this.getClass(), ">>Whether to trade for the specified account ring " + GlobalConfig.getInstance().emvLoadSpec);
		SdkLog.si(this.getClass(), ">>是否为非指定账户圈存交易 " + GlobalConfig.getInstance().emvLoadUnspec);
		SdkLog.si(this.getClass(), ">>Whether to store transactions for non-specified accounts " + GlobalConfig.getInstance().emvLoadUnspec);
		
		// Registered before beginEmvProcess, so events raised as the flow starts reach this
		// listener.
		PbocNotifier.getInstence().initCallBack(listener);
		
		mApp.transInfo.setType(pbocType);
		mApp.transInfo.setAmt(String.valueOf(req.getAmount()));
		mApp.transInfo.setOtherAmt(String.valueOf(req.getOtherAmount()));
		mApp.transInfo.setCardDevice(req);
		mApp.transInfo.setbSupportEc(req.isECSupport());
		mApp.transInfo.setbEcBusiness(req.isECSupport());
		mApp.transInfo.setbForceOnline(req.isPBOCForceOnline());
		mApp.transInfo.setIfSupportZeroAmount(req.ifSupportZeroAmount());
		SdkLog.si(this.getClass(), ">>是否支持EC交易 " + req.isECSupport());
		SdkLog.si(this.getClass(), ">>Whether to support EC transaction " + req.isECSupport());
		SdkLog.si(this.getClass(), "PBOC开始金额为 " + mApp.transInfo.getAmt());
		SdkLog.si(this.getClass(), "PBOC开始其他金额为 " + mApp.transInfo.getOtherAmt());
		SdkLog.si(this.getClass(), "The PBOC started the amount " + mApp.transInfo.getAmt());
		// An absent, empty or non-positive amount such as "0" sets NeedGoTo, so a later setAmount
		// can resume the flow. Text that is not a number makes Long.parseLong throw
		// NumberFormatException.
		if (mApp.transInfo.getAmt() == null || mApp.transInfo.getAmt().isEmpty()
				|| Long.parseLong(mApp.transInfo.getAmt()) <= 0)
			NeedGoTo = true;
		else
			NeedGoTo = false;
		emvFlow.beginEmvProcess(mApp.cardType);
	}

	/**
	 * 接触卡流程：通知执行GAC1
	 */
	public void startGAC1() throws Exception {
		SdkLog.si(getClass(), "startGAC1");
		// Allowed only for a contact card (259) when the contact extra callback was enabled
		// through setEmvCallBackLevel. The step runs on the transaction handler after this method
		// returns.
		if((mApp.cardType != 259) || (!SdkConfig.getInstance().isIfSupportContactBeforCallBack())){
			throw new Exception("Not Rupay contact card");
		}
		pboc.getHandler().sendEmptyMessage(12);
	}

	/**
	 * 接触卡流程：通知执行GAC2
	 */
	public void startGAC2() throws Exception {
		SdkLog.si(getClass(), "startGAC2");
		// Same guard as startGAC1, but posts a different step message.
		if((mApp.cardType != 259) || (!SdkConfig.getInstance().isIfSupportContactBeforCallBack())){
			throw new Exception("Not Rupay contact card");
		}
		pboc.getHandler().sendEmptyMessage(9000);
	}
	
	
	/**
	 * 接触卡流程：通知执行GPO
	 */
	public void startGPO() throws Exception {
		SdkLog.si(this.getClass(), "startGPO");
		// Same contact-card and callback-flag guard as startGAC1.
		if((mApp.cardType != 259)  || (!SdkConfig.getInstance().isIfSupportContactBeforCallBack())){
			throw new Exception("Not Rupay contact card");
		}
		pboc.getHandler().sendEmptyMessage(3);
	}
	
	public void startReadRecord() throws Exception {
		SdkLog.si(getClass(), "startReadRecord");
		// Same guard again; the step runs on the handler after this method returns.
		if((mApp.cardType != 259) || (!SdkConfig.getInstance().isIfSupportContactBeforCallBack())){
			throw new Exception("Not Rupay contact card");
		}
		pboc.getHandler().sendEmptyMessage(51);
	}
	
	public void startContactlessGPO(String outcome) throws Exception {
		SdkLog.si(this.getClass(), "startContactlessGPO");
		// Contactless counterpart: it requires cardType 260 and the contactless extra-callback
		// flag, then passes the outcome text straight to the kernel callback.
		if((mApp.cardType != 260) || (!SdkConfig.getInstance().isIfSupportContactLessBeforCallBack())){
			throw new Exception("Not Support this function");
		}
		ContactlessKernelCallback.startGPO(outcome);
	}
	
	public void startContactlessGAC(String outcome) throws Exception {
		SdkLog.si(this.getClass(), "startContactlessGAC");
		// Same guard as startContactlessGPO; the outcome goes to the kernel's GAC step.
		if((mApp.cardType != 260) || (!SdkConfig.getInstance().isIfSupportContactLessBeforCallBack())){
			throw new Exception("Not Support this function");
		}
		ContactlessKernelCallback.startGAC(outcome);
	}
	
	@JavascriptInterface
	/**
	 * 开始交易：设置交易参数并启动寻卡
	 */
	public  void startTransfer(int pbocType, Intent intent,OnPBOCListener listener ) {
		// Unlike startEmvProcess, this needs no detected card. It checks intent and listener,
		// stores the request settings, and finally starts a new search through SendMagCardInitCmd.
		validateNull(intent, "intent");
		validateNull(listener, "listener");
		
		// Paired with TlvUtil2.TransEnd in stopTransfer.
		TlvUtil2.TransStart();
		SdkLog.clearIcData();
		//停止非接寻卡
		ContactlessKernelCallback.stopContactlessTrans();
		PaymentRequest req = new PaymentRequest(intent);
		SdkLog.si(this.getClass(), ">>PBOC开始金额为 " + req.getAmount());
		SdkLog.si(this.getClass(), ">>The PBOC started the amount is " + req.getAmount());
		SdkLog.si(this.getClass(), ">>pbocType:" + pbocType);
		// The timeout, qPBOC and load flags are stored globally before the search starts at the
		// end of this method.
		GlobalConfig.getInstance().searchCardTimeout = req.getTimeout();
		GlobalConfig.getInstance().supportQpboc = req.isQPBOCSupport();
		GlobalConfig.getInstance().emvLoadSpec = req.isEMV_LOAD_SPEC();
		GlobalConfig.getInstance().emvLoadUnspec =req.isEMV_LOAD_UNSPEC();

		SdkLog.si(this.getClass(), ">>寻卡超时时间为 " + GlobalConfig.getInstance().searchCardTimeout);
		SdkLog.si(this.getClass(), ">>The finder time timeout is " + GlobalConfig.getInstance().searchCardTimeout);
		SdkLog.si(this.getClass(), ">>是否支持QPBOC为 " + GlobalConfig.getInstance().supportQpboc);
		SdkLog.si(this.getClass(), ">>Whether or not the QPBOC is supported " + GlobalConfig.getInstance().supportQpboc);
		SdkLog.si(this.getClass(), ">>是否为指定账户圈存交易 " + GlobalConfig.getInstance().emvLoadSpec);
		SdkLog.si(this.getClass(), ">>Whether to trade for the specified account ring " + GlobalConfig.getInstance().emvLoadSpec);
		SdkLog.si(this.getClass(), ">>是否为非指定账户圈存交易 " + GlobalConfig.getInstance().emvLoadUnspec);
		SdkLog.si(this.getClass(), ">>Whether to store transactions for non-specified accounts " + GlobalConfig.getInstance().emvLoadUnspec);

		PbocNotifier.getInstence().initCallBack(listener);
		
		mApp.transInfo.setType(pbocType);
		mApp.transInfo.setAmt(String.valueOf(req.getAmount()));
		mApp.transInfo.setOtherAmt(String.valueOf(req.getOtherAmount()));
		mApp.transInfo.setCardDevice(req);
		mApp.transInfo.setbSupportEc(req.isECSupport());
		mApp.transInfo.setbEcBusiness(req.isECSupport());
		mApp.transInfo.setbForceOnline(req.isPBOCForceOnline());
		mApp.transInfo.setIfSupportZeroAmount(req.ifSupportZeroAmount());
		mApp.transInfo.setContactlessStartType(req.getContactlessStartType());
		SdkLog.si(this.getClass(), ">>setbForceOnline "+req.isPBOCForceOnline());
		// The force-online flag is copied into EmvParamManager, and synchronParams is called
		// before the search starts.
		EmvParamManager.getInstance().setM_Force_Online(req.isPBOCForceOnline());
		EmvParamManager.getInstance().synchronParams();
		SdkLog.si(this.getClass(), ">>是否支持EC交易 " + req.isECSupport());
		SdkLog.si(this.getClass(), ">>Whether to support EC transaction " + req.isECSupport());
		SdkLog.si(this.getClass(), "PBOC开始金额为 " + mApp.transInfo.getAmt());
		SdkLog.si(this.getClass(), "PBOC开始其他金额为 " + mApp.transInfo.getOtherAmt());
		SdkLog.si(this.getClass(), "The PBOC started the amount " + mApp.transInfo.getAmt());
		if (mApp.transInfo.getAmt() == null || mApp.transInfo.getAmt().isEmpty()
				|| Long.parseLong(mApp.transInfo.getAmt()) <= 0)
			NeedGoTo = true;
		else
			NeedGoTo = false;
		
        // Clears the processing flag, closes any card session still open and resets the LEDs
        // before SendMagCardInitCmd starts the new search.
        EmvFlow.processing = false;
        PosCardManager.getDefault().close();
        LedController.EventNameNoReady();
		emvFlow.SendMagCardInitCmd();
	}

	@JavascriptInterface
	public void stopTransfer() {
		// Closes the card session, sets the static EmvFlow.stopSearch flag and releases the
		// devices. It then ends the TLV transaction opened by startTransfer and stops the
		// contactless kernel and the LEDs.
		SdkLog.si(getClass(), "stopTransfer");
		
		PosCardManager.getDefault().close();
		EmvFlow.stopSearch=true;
		emvFlow.releaseDev();
		
		TlvUtil2.TransEnd();
		ContactlessKernelCallback.stopContactlessTrans();
		LedController.closeAll();

	}

	@JavascriptInterface
	/**
	 * EC卡读余额的接口
	 */
	public int readEcBalance() {
		// Contact cards, or any card when overseas support is off, are read through the contact
		// EMV core. Otherwise tag 0x9F79 is read from the contactless kernel as text and parsed as
		// a decimal int, so a null or non-numeric value throws NumberFormatException.
		int value = 0;
		if(mApp.cardType == 259 || !SdkConfig.getInstance().isIfSupportOverseaCards()){
			value = PosEmvCoreManager.getDefault().EmvReadEcBalance();
		}else{
			value =Integer.parseInt(KernelManager.getKernelApp().getTlvData(0x9F79));
		}
		
		SdkLog.si(this.getClass(), "读取电子现金余额:" +  value);
		SdkLog.si(this.getClass(), "Reading electronic cash balance:" +  value);
		return value;
	}

	@JavascriptInterface
	/**
	 * 传递应用选择的结果（从1开始）
	 */
	public void selectApplication(int select) throws Exception{
		// Magnetic cards (258) are refused. The caller's 1-based choice is stored 0-based before
		// message 2 is posted, so select 1 gives index 0 and the handler reads the new index.
		if(mApp.cardType == 258) {
            throw new Exception("The magnetic stripe card process does not need to take the selectApplication interface directly，please go online");
        }
		
		SdkLog.si(this.getClass(), "selectApplication " + select);
		
		pboc.setIUserSel(select-1);
		pboc.getHandler().sendEmptyMessage(2);
	}

	@JavascriptInterface
	/**
	 * 传递联机处理的结果
	 */
	public void inputOnlineProcessResult(Intent intent) throws Exception{
		SdkLog.si(this.getClass(), "inputOnlineProcessResult");
		// Only chip cards (259 or 260) pass. The response intent is stored on the transaction
		// before message 24 is posted, so the handler finds it when it runs.
		if((mApp.cardType != 259)  && (mApp.cardType != 260)){
			throw new Exception("The non-chip card cannot go to the inputOnlineProcessResult interface");
		}
		
		pboc.setRespData(intent);
		pboc.getHandler().sendEmptyMessage(24);
	}

	@JavascriptInterface
	public void inputContactlessOnlineProcessResult(Intent intent) throws Exception{
		SdkLog.si(this.getClass(), "inputContactlessOnlineProcessResult");
		// Contactless only. The result goes straight to the kernel callback rather than through
		// the transaction handler.
		if(mApp.cardType != 260){
			throw new Exception("The no contactless card cannot go to the inputContactlessOnlineProcessResult interface");
		}
		
		ContactlessKernelCallback.setContactlessOnlineResult(intent);
	}

	/**
	 * 确认持卡人证件信息，证件验证结果设为通过
	 */
	@JavascriptInterface
	@SneakyThrows
	public void confirmCerInfo(){
		// Chip cards only. The result 0 is set in the EMV core before message 11 is posted, so the
		// resumed flow sees it.
		if((mApp.cardType != 259)  && (mApp.cardType != 260)){
			throw new Exception("Non-chip card cannot walk the confirmCerInfo interface");
		}
		
		PbocTransaction.emvCore.EmvSetCertVerifyResult(0);
		pboc.getHandler().sendEmptyMessage(11);
	}
	
	@JavascriptInterface
	/**
	 * 确认卡号信息
	 */
	public void confirmCardInfo() throws Exception{
		SdkLog.si(getClass(), "confirmCardInfo");
		// Chip cards only. The flow resumes on the handler after this method returns.
		if((mApp.cardType != 259) && (mApp.cardType != 260)){
			throw new Exception("The non-chip card cannot walk the confirmCardInfo interface");
		}

		pboc.getHandler().sendEmptyMessage(5);
	}

	/**
	 * 确认PIN输入
	 */
	@JavascriptInterface
	public void comfirmPinpad(byte[] pin) throws Exception{
		SdkLog.si(this.getClass(), "进入comfirmPinpad");
		SdkLog.si(this.getClass(), "Enter the comfirmPinpad");
		// Chip cards only. Posts message 11, which confirmCerInfo and comfirmSinature also use,
		// after a 100 ms delay.
		if((mApp.cardType != 259) && (mApp.cardType != 260)){
			throw new Exception("Non-chip card can not go to comfirmPinpad interface");
			
		}
		
		pboc.getHandler().sendEmptyMessageDelayed(11, 100);
	}

	@JavascriptInterface
	/**
	 * 确认签名
	 */
	public void comfirmSinature() throws Exception{
		SdkLog.si(this.getClass(), "Enter the comfirmSinature");
		// Same guard and same delayed message 11 as comfirmPinpad.
		if((mApp.cardType != 259) && (mApp.cardType != 260)){
			throw new Exception("Non-chip card can not go to comfirmPinpad interface");
		}
		
		pboc.getHandler().sendEmptyMessageDelayed(11, 100);
	}
	

	//调用EMV内核将图片压缩为JBG格式
	@JavascriptInterface
	public int compressJpg(String path,String alreadyGetSignature){
		// Returns the EMV core's result code unchanged.
		return PosEmvCoreManager.getDefault().EmvCompressToJbg(path, alreadyGetSignature);
	}

	@JavascriptInterface
	public void cancelPinpad() throws Exception{
		// Always throws; the message points callers to the pinpad module.
		throw new Exception("This interface is not supported,please use the pinpad module method");
	}

	@JavascriptInterface
	/**
	 * 获取EMV流程中指定TAG的数据
	 */
	public byte[] getEmvTlvData(int tag){
		// The byte form of tag is built only for logging. Routing matches readEcBalance: the
		// contact core answers for card type 259 or when overseas support is off, and the
		// contactless kernel answers otherwise. A null result is logged and returned as it is.
		byte[] tags= HexUtil.intToBytes2(tag);
		
		SdkLog.si(getClass(), "tag:"+HexUtil.bcdToString(tags, 0, tags.length));
		SdkLog.si(getClass(), "mApp.CardType:"+mApp.cardType);
		
		byte[] dataOut=null;
		if(mApp.cardType == 259 || !SdkConfig.getInstance().isIfSupportOverseaCards()){
			dataOut=PosEmvCoreManager.getDefault().EmvGetTlvData(tag);

		}else{
			dataOut=KernelManager.getKernelApp().getTlvDataByte(tag);
		}
		
		SdkLog.si(getClass(), dataOut == null? "getEmvTlvData null":"getEmvTlvData :"+HexUtil.bcdToString(dataOut, 0, dataOut.length));
		return dataOut;
	}
	
	/**
	 * @param Tag 需要传到后台上送的TAG值
	 *function 获取相应的TAG值的内容，拼成55域
	 */
	public String getF55Filed(int Tag[]){
		// Builds a TLV block in a 512-byte buffer. TLVAppend returns the next write position, so
		// cur_pos grows with each tag that has data, and tags whose data is null are skipped. A
		// null or empty tag array, or no data for any tag, gives null; otherwise the used bytes
		// are copied out and returned as a hex string.
		byte[] Field55 = new byte[512];
		int cur_pos = 0;
		if (Tag == null || Tag.length == 0) {
			return null;
		}
		
		for (int i = 0; i < Tag.length; i++){
			byte[] DataOut = getEmvTlvData(Tag[i]);
			SdkLog.si(getClass(), "tag:"+Integer.toHexString(Tag[i]));
			if (DataOut != null) {
				SdkLog.si(getClass(), "DataOut:"+HexUtil.bcdToString(DataOut, 0, DataOut.length));
				// The tag is cast to short, so only its low 16 bits are passed. For example,
				// 0x9F26 keeps its bits even though the short value is negative.
				cur_pos = TlvUtil2.TLVAppend((short)Tag[i],DataOut, 0, Field55, cur_pos, DataOut.length);
			}
		}
		
		if (cur_pos <= 0) {
			return null;
		}
		
		byte[] fenddata = new byte[cur_pos];
		System.arraycopy(Field55, 0, fenddata, 0, cur_pos);
		SdkLog.si(getClass(), "Field55: " + HexUtil.hex2DebugHexString(fenddata, fenddata.length));
		
		return HexUtil.bcdToString(fenddata, 0, fenddata.length);
	}

	@JavascriptInterface
	/**
	 * @param timeout  超时时间
	 * @param listener OnCheckCardListener回调接口
	 * function 寻卡接口（磁条卡、接触卡、非接卡、M1卡）
	 */
	public void checkCards(boolean allowMag, boolean allowIc, boolean allowRf,boolean allowM1, int timeout, OnCheckCardListener listener) {
		// timeout must be at least 0, and the listener must not be null. The first call creates
		// the CardReader; later calls reuse it and only update its flags and timeout. detect_new
		// reports through the anonymous listener below, whose retCode chooses the card kind and
		// sets mApp.cardType for later guards.
		validateMinNumber(timeout, "timeout", 0);
		validateNull(listener, "callback");

		if (reader == null) {
			reader = new CardReader(allowMag, allowIc, allowRf,allowM1, timeout);
		} else {
			reader.setMag(allowMag);
			reader.setIcc(allowIc);
			reader.setPicc(allowRf);
			reader.setM1(allowM1);
			reader.setTimeout(timeout);
		}
		this.listener = listener;
		reader.detect_new(new PosEmvCoreManager.EventListener() {
            public void onInfo(PosEmvCoreManager manager, int infoId, int infoExt) {
                SdkLog.si(this.getClass(), "onInfo");
            }

            @Override
            public void onCardDetected(PosEmvCoreManager manager, int retCode) {
                SdkLog.si(this.getClass(), "onCardDetected = " + retCode);
                switch (retCode) {
                    // Magnetic card: each of the three tracks is read separately. A missing track
                    // leaves its slot null and its hasTracks flag false. PAN, service code, expiry
                    // and masked PAN come only from track 2, so without track 2 they stay unset.
                    case 4: {
						SdkLog.si(this.getClass(), "检测到磁条卡");
						SdkLog.si(this.getClass(), "Detect the magnetic stripe card");
						DataVerify.getInstance().verifyMag();
                        mApp.cardType = 258;
                        boolean[] hasTorks = {false, false, false};
                        //磁條卡
                        Intent intent = new Intent();
                        TrackDataIntent magTrack = new TrackDataIntent(intent);
                        String tracks[] = new String[3];
						//check mag tracks
						SdkLog.si(this.getClass(), "处理一磁道数据");
						SdkLog.si(this.getClass(), "Processing track1 data");
                        byte[] track1 = reader.getMagData(1);
                        if (track1 != null) {
                            tracks[0] = new String(track1);
                            hasTorks[0] = true;
							SdkLog.si(this.getClass(), "一磁道数据长度为："	+ track1.length);
							SdkLog.si(this.getClass(), "Track1 data length is：" + track1.length);
                        }

						SdkLog.si(this.getClass(), "处理二磁道数据");
						SdkLog.si(this.getClass(), "Processing track2 data");
                        byte[] track2 = reader.getMagData(2);
                        if (track2 != null) {
                            tracks[1] = new String(track2);
							SdkLog.si(this.getClass(), "获取的二磁道数据长度为:" + track2.length);
							SdkLog.si(this.getClass(), "Magnetic track2 data length is:" + track2.length);
                            magTrack.setTrack2HexString(new String(track2));
                            magTrack.setServiceCode(MagCardUtils.getMagCardServerCode(track2));
                            magTrack.setExpiredDate(MagCardUtils.getMagCardExtDate(track2));
                            hasTorks[1] = true;
							
                            //get pan
                            magTrack.setPAN(MagCardUtils.GetCardNumber(track2, track2.length));

							SdkLog.si(this.getClass(), "磁条卡maskcardno = "
                                    + MagCardUtils.formatCardNum(MagCardUtils.GetCardNumber(track2, track2.length), true));
							SdkLog.si(this.getClass(), "Magnetic stripe card maskcardno = "
									+ MagCardUtils.formatCardNum(MagCardUtils.GetCardNumber(track2, track2.length), true));
                            magTrack.setMaskedPAN(MagCardUtils.formatCardNum(MagCardUtils.GetCardNumber(track2, track2.length), true));
                            // The full track-2 card number is also stored in the shared
                            // transaction info.
                            mApp.transInfo.setCardNumber(MagCardUtils.GetCardNumber(track2, track2.length));
                        } else {
                            hasTorks[1] = false;
                        }

                        byte[] track3 = reader.getMagData(3);
                        if (track3 != null) {
                            magTrack.setTrack3HexString(new String(track3));
                            hasTorks[2] = true;
                            tracks[2] = new String(track3);
                        } else {
                            hasTorks[2] = false;
                        }
						//feed back to callback
						magTrack.setHasTracks(hasTorks);
						magTrack.setTracks(tracks);
                        // Beeps with the configured tone before handing the track intent to the
                        // listener.
                        PosAccessoryManager.getDefault().setBeep(true, SdkConfig.beepFreq, SdkConfig.beepTime);
                        PBOCBinder.this.listener.onFindingCard(258, magTrack.getIntent());
                        break;
                    }
                    case 1:
						// Contact chip: no intent is built, and the listener gets null as data.
						// The method returns early and skips the log line after the switch.
						DataVerify.getInstance().verifyIcc();
                        mApp.cardType = 259;
                        mApp.transInfo.setMedia(MediaType.ICC);
						SdkLog.si(this.getClass(), "icc");
                        PBOCBinder.this.listener.onFindingCard(259, null);
                        return;
                    case 2:
						// Contactless: only the card type is put into the intent.
						DataVerify.getInstance().verifyPicc();
                        mApp.cardType = 260;
                        mApp.transInfo.setMedia(MediaType.PICC);
						SdkLog.si(this.getClass(), "已检测到 PICC ");
						SdkLog.si(this.getClass(), "PICC has been detected ");
                        RfCardIntent rfcardIntent = new RfCardIntent(new Intent());
                        rfcardIntent.setRFCardType(260);
                        PBOCBinder.this.listener.onFindingCard(260, rfcardIntent.getIntent());
                        break;
                    case 8: {
                        //检测到M1卡
						mApp.cardType = 261;
						SdkLog.si(this.getClass(),"已检测到 M1 ");
						SdkLog.si(this.getClass(),"M1 has been detected ");
                        // M1: the intent also carries the serial number from the reader's M1 info.
                        RfCardIntent rfcardIntent2 = new RfCardIntent(new Intent());
                        rfcardIntent2.setRFCardType(261);
                        rfcardIntent2.setSERIALNO(reader.getM1cardinfo().mSerialNum);
                        PBOCBinder.this.listener.onFindingCard(261, rfcardIntent2.getIntent());
                        break;
                    }
                }
                // Reached for every code except 1. A code not in the switch calls no listener
                // method at all.
                SdkLog.si(getClass(),"unregisterListener");
            }

            @Override
            public void onError(PosEmvCoreManager manager, int retCode, int detail) {
                //回调中断
				SdkLog.se(this.getClass(),"onError = " + retCode);
                // Both branches set cardType 257 and state "card_search". retCode 1 maps to code
                // -8, and every other code maps to 170.
                Intent intent = new Intent();
                switch (retCode) {
                    case 1:
						mApp.cardType =  257;
						intent.putExtra("state", "card_search");
						intent.putExtra("code", -8);
                        break;
				    default:
						mApp.cardType =  257;
						intent.putExtra("state", "card_search");
						intent.putExtra("code", 170);
                        break;
                }
				SdkLog.se(this.getClass(),"PosEmvErrCode.EXCEPTION_ERR");
                PBOCBinder.this.listener.onError(intent);
            }
        });
	}

	@JavascriptInterface
	/**
	 * 停止寻卡 前面开启的任意一种寻卡模式都能收到stop命令
	 */
	public void StopCheckCards() {
        // Stops every search mode of the reader. Does nothing if checkCards was never called.
        if (reader != null) {
            reader.stopDetect();
        }
    }

    @JavascriptInterface
    /**
     * @param type 根据不同的类型 停止寻磁(258)、接触寻卡(259)、非接寻卡(260)、M1寻卡(261)
     */
    public void StopCheckCards(int type) {
        // Stops only the mode named by type (258 to 261). Any other value, or a missing reader,
        // does nothing.
        if (reader != null) {
            switch (type) {
	            case 258:
	                reader.stopMag();
	                break;
	            case 259:
	                reader.stopIcc();
	                break;
	            case 260:
	                reader.stopPicc();
	                break;
	            case 261:
	                reader.stopM1();
	            	break;
	            default:
            }
        }
    }

	@JavascriptInterface
	public void setCardtype(int type) {
		// Writes the static cardType of PbocTransaction. This field is separate from the
		// mApp.cardType that this class's guards check.
		PbocTransaction.cardType = type;
	}

	@JavascriptInterface
	public List<PbocStringPair> getPaymentApplication() {
		// Returns the list held by the transaction singleton.
		return PbocTransaction.getInstance().getPaymentApplication();
	}
	
	/**
	 * 设置非接二次拍卡超时时间，小于等于0时使用60
	 */
	public void setRupayContactlessSecondTapTimeout(int secondTapTimeout){
		// Values of 0 or less become 60, so -5 gives "60" and 30 gives "30". The kernel receives
		// the value as text.
		ContactlessKernelCallback.setSecondTapCardTimeOut(Integer.toString(secondTapTimeout <= 0?60:secondTapTimeout));
	}

	/**
	 * @param callBackSupportType 设置接触/非接流程是否支持额外回调
	 */
	public void setEmvCallBackLevel(int callBackSupportType) {
		// Each case sets both the contact and the contactless flag. The contact flag gates
		// startGPO, startGAC1, startGAC2 and startReadRecord; the contactless flag gates
		// startContactlessGPO and startContactlessGAC. An unknown value such as 12 enables both.
		switch (callBackSupportType) {
		case NO_SUPPORT_EXTRA_CALLBACK:
			SdkConfig.getInstance().setIfSupportContactBeforCallBack(false);
			SdkConfig.getInstance().setIfSupportContactLessBeforCallBack(false);
			break;
		case SUPPORT_EXTRA_CALLBACK_ONLY_CONTACT:
			SdkConfig.getInstance().setIfSupportContactBeforCallBack(true);
			SdkConfig.getInstance().setIfSupportContactLessBeforCallBack(false);
			break;
		case SUPPORT_EXTRA_CALLBACK_ONLY_CONTACTLESS:
			SdkConfig.getInstance().setIfSupportContactBeforCallBack(false);
			SdkConfig.getInstance().setIfSupportContactLessBeforCallBack(true);
			break;
		case SUPPORT_EXTRA_CALLBACK_CONTACT_CONTACTLESS:
			SdkConfig.getInstance().setIfSupportContactBeforCallBack(true);
			SdkConfig.getInstance().setIfSupportContactLessBeforCallBack(true);
			break;
		default:
			SdkConfig.getInstance().setIfSupportContactBeforCallBack(true);
			SdkConfig.getInstance().setIfSupportContactLessBeforCallBack(true);
			break;
		}
	}
	
	@JavascriptInterface
	public void setEmvParamSetBySdk(boolean src) {
		// Stored directly in the public SdkConfig field.
		SdkConfig.getInstance().emvParamSetBySdk = src;
	}
	
	public void setSupportContactlessSelectAid(boolean ifSupport) {
		SdkConfig.getInstance().setSupportContactlessSelectAid(ifSupport);
	}
	
	public void setSupportContactlessCashBackType(boolean ifSupport) {
		// Forwards the flag to SdkConfig's setSupportSetContactlessCallBackType.
		SdkConfig.getInstance().setSupportSetContactlessCallBackType(ifSupport);
	}
	
	public void setIfSupportSetContactlessAmtNULL(boolean ifSupport) {
		// Stores the flag in SdkConfig's fallbackFlag field.
		SdkConfig.getInstance().fallbackFlag = ifSupport;
	}
	
	/*获取当前Core库的版本*/
	public String getKernelVersion(int kernel){
		
		// Kernel 1 always gets a fixed string. Any other kernel is asked through BwKernel only
		// when overseas support is on; without it the result is null.
		SdkLog.i(getClass(), "type:"+kernel);
		
		if(kernel==1){
			return "4.3A";
		}else{
			if (SdkConfig.getInstance().isIfSupportOverseaCards()) {
				return BwKernel.GetKernelVersion(kernel);
			}
		}
		
		return null;
	}
}
