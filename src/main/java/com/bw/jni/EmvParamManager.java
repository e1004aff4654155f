/*
 * Converts terminal-side EMV data (application entries, public keys, terminal parameters, scheme
 * CVM options) into the kernel's own entity types and saves them in the parameter store. Each
 * public method reads the current object or list from paramLoader, overwrites selected fields,
 * then calls the matching Save method, so the store holds all shared state between calls.
 * PiccEmvParamHandle ends by calling UpdateIsForkOnline, which writes the forceOnline flag into
 * the kernel config and switches the contactless floor-limit checks of six scheme parameter sets
 * on or off. setM_Force_Online only changes the field, so it takes effect on the next
 * UpdateIsForkOnline call, for example through synchronParams.
 */
package com.bw.jni;

import android.os.Bundle;

import com.tormerix.define.SdkConfig;
import com.tormerix.log.SdkLog;
import com.bw.jni.entity.AidKernel;
import com.bw.jni.entity.AidListKernel;
import com.bw.jni.entity.AmexParameter;
import com.bw.jni.entity.CapkKernel;
import com.bw.jni.entity.CapkListKernel;
import com.bw.jni.entity.ConfigKernel;
import com.bw.jni.entity.DiscoverParameter;
import com.bw.jni.entity.MastrtParameter;
import com.bw.jni.entity.MirParameter;
import com.bw.jni.entity.PosEmvAppList2;
import com.bw.jni.entity.QuicsParameter;
import com.bw.jni.entity.QvsdcParameter;
import com.bw.jni.entity.QvsdcRiskParam;
import com.bw.jni.entity.RuPayParameter;
import com.bw.jni.entity.TerminalInfoKernel;
import com.bw.jni.util.BcdUtils;
import com.bw.jni.util.tlv.HexUtil2;
import com.pos.sdk.emvcore.PosEmvCapk;
import com.pos.sdk.emvcore.PosEmvCoreManager;
import com.pos.sdk.emvcore.PosEmvParam;

/**
 * Single shared instance, created on the first getInstance call, with its loader bound to the
 * EmvLoadParamStore singleton.
 */
public class EmvParamManager {

	private ILoadParam paramLoader;
	private static EmvParamManager instance = null;

	private boolean ctlsEnabled = true;
	private boolean cvmEnabled = false;
	private boolean cdcvmEnabled = false;
	/**
	 * Starts true, so floor-limit checks stay disabled until setM_Force_Online(false) is followed
	 * by UpdateIsForkOnline.
	 */
	private boolean forceOnline = true;
	private boolean contactlessFloorEnabled = true;
	private boolean zeroAmountEnabled = true;

    private boolean amexEnabled = false;
    private boolean discoverEnabled = false;
    private boolean mirEnabled = false;
    private boolean ruPayEnabled = false;
    private boolean quicsEnabled = false;
    private boolean qvsdcEnabled = false;
    private boolean mastrtEnabled = false;
    private boolean visaTtqEnabled = false;
    private boolean masterNoCvmEnabled = false;

    /**
     * Static and recomputed from terminal capability byte 2 on every PiccEmvParamHandle call.
     */
    private static boolean pinSupported = true;
    private static boolean signatureSupported = true;
    private static boolean kernelReady = true;

	private EmvParamManager(){
		paramLoader = EmvLoadParamStore.getInstance();
	}
	
	public static EmvParamManager getInstance(){
		if(instance == null){
			instance = new EmvParamManager();
		}
		return instance;
	}



	/**
	 * Builds one AidKernel from the terminal application entry and merges it into the stored AID
	 * list. Hex strings are packed back to bytes with StrToBCD.
	 */
	public void PiccAddAid(PosEmvAppList2 mAid) {
		AidListKernel m_ParameterList = paramLoader
				.getAidLoadParam();

		AidKernel mAidKernel = new AidKernel();
		mAidKernel.setM_pAID(BcdUtils.StrToBCD(HexUtil2.toHexString(mAid.aid, mAid.aidLen)));

		// Only the first two bytes of version are used.
		mAidKernel.setM_pAppVer(BcdUtils.StrToBCD(HexUtil2.toHexString(mAid.version,
				0, 2)));
		mAidKernel.setM_MatchFlag(mAid.selFlag == 1 ? true : false);
		// DDOL/TDOL are length-prefixed; fall back to defaults when empty
		if (mAid.dDol[0] <= 0) {
			// Java bytes are signed, so a length byte of 0 or any value from 0x80 up selects this
			// default DDOL.
			mAidKernel.setM_Default_DDOL(BcdUtils.StrToBCD("9F3704"));
		} else {
			// The first byte is the length and the data follows it. For example, dDol = {0x03,
			// 0x9F, 0x37, 0x04} copies 3 bytes from index 1, giving "9F3704".
			mAidKernel.setM_Default_DDOL(BcdUtils.StrToBCD(HexUtil2.toHexString(
					mAid.dDol, 1, mAid.dDol[0])));
		}

		// Same length-prefix rule as DDOL. An empty or high-bit length byte selects the built-in
		// TDOL.
		if (mAid.tDol[0] <= 0)
			mAidKernel.setM_Default_TDOL(BcdUtils
					.StrToBCD("9F02065F2A029A039C0195059F3704"));
		else
			mAidKernel.setM_Default_TDOL(BcdUtils.StrToBCD(HexUtil2
					.toHexString(mAid.tDol, 1, mAid.tDol[0])));

		// Each action code takes exactly its first 5 bytes.
		mAidKernel.setM_TAC_Default(BcdUtils.StrToBCD(HexUtil2.toHexString(
				mAid.tacDefault, 0, 5)));
		mAidKernel.setM_TAC_Denial(BcdUtils.StrToBCD(HexUtil2.toHexString(
				mAid.tacDenial, 0, 5)));
		mAidKernel.setM_TAC_Online(BcdUtils.StrToBCD(HexUtil2.toHexString(
				mAid.tacOnline, 0, 5)));
		mAidKernel.setM_TresholdValue(mAid.threshold);
		mAidKernel.setM_TargetPercentage(mAid.targetPer);
		mAidKernel.setM_MaxTargetPercentage(mAid.maxTargetPer);
		mAidKernel.setM_TerminalFloorLimit(mAid.floorLimit);
		mAidKernel.setM_EC_Trans_Limit(mAid.ecTtlValue);

		mAidKernel.setM_ContactlessMaxTransAmount(mAid.contactlessTransMoneyLimit);// 非接单笔授权最高限额
		mAidKernel.setM_ContactlessFloorLimit(mAid.contactlessOfflineTransMoneyLimit);// 无接触最低限额
        mAidKernel.setM_ContactlessCVMAmount(mAid.termDoCvmMoneyLimit);
		
		// Per-AID terminal capabilities are applied only when the SDK configuration allows it.
		// Otherwise the useTC flag is left as AidKernel constructs it.
		if(SdkConfig.getInstance().ifSupportSetAidCapability()){
			if(mAid.useTc == 1){
				mAidKernel.setM_useTC(true);
				mAidKernel.setM_TerminalCapabilities(BcdUtils.StrToBCD(HexUtil2.toHexString(mAid.capability)));
			}else{
				mAidKernel.setM_useTC(false);
			}
		}

		// The TTQ value is copied only when useTtq is exactly 1. Any other value turns it off.
		if(mAid.useTtq == 1){
            SdkLog.info2(getClass(),"mAid.TTQ:"+mAid.ttq);
			mAidKernel.setM_useVisaTTQ(true);
			mAidKernel.setM_VisaTTQ(mAid.ttq);
		}else{
			mAidKernel.setM_useVisaTTQ(false);
		}

        if(mAid.useNoCvm == 1){
            SdkLog.info2(getClass(),"mAid.NoCVM:"+mAid.noCvm);
            mAidKernel.setM_useMasterNoCvm(true);
            mAidKernel.setM_MasterNoCvm(mAid.noCvm);
        }else{
            mAidKernel.setM_useMasterNoCvm(false);
        }
        // Reads bits of the first DF8B02 byte: 0x02 for active status check, 0x04 for the
        // zero-amount check, 0x80 for the zero-amount path. For example, 0x86 sets all three and
        // 0x04 sets only the zero-amount check.
        if(mAid.useDf8b02 == 1){
            SdkLog.info2(getClass(),"tagDF8B02[0]:"+mAid.df8b02);
            mAidKernel.setM_useActiveStatusCheck(true);
            mAidKernel.setM_useZeroAmountCheck(true);
            if((mAid.df8b02[0] & 0x02) ==  0x02){
                mAidKernel.setM_ActiveStatusCheck(true);
            }else{
                mAidKernel.setM_useActiveStatusCheck(false);
            }

            if((mAid.df8b02[0] & 0x04) ==  0x04){
                mAidKernel.setM_ActiveZeroAmtCheck(true);
            }else{
                mAidKernel.setM_ActiveZeroAmtCheck(false);
            }

            if((mAid.df8b02[0] & 0x80) ==  0x80){
                mAidKernel.setM_ZeroAmtPath(true);
            }else{
                mAidKernel.setM_ZeroAmtPath(false);
            }
        }else{
            mAidKernel.setM_useActiveStatusCheck(false);
            mAidKernel.setM_useZeroAmountCheck(false);
        }

        // Without useTmrd the AidKernel keeps whatever risk management data it was built with.
        if(mAid.useTmrd == 1){
            mAidKernel.setM_TerminalRiskManagementData(mAid.tmrd);
        }

        SdkLog.info2(getClass(),"mAidKernel:"+mAidKernel.toString());

		// When updata returns -1 the entry is appended. Any other result leaves the list as updata
		// changed it. The whole list is then saved.
		if (m_ParameterList.updata(mAidKernel)==-1)
			m_ParameterList.add(mAidKernel);
		paramLoader.SaveAidLoadParam(m_ParameterList);
	}

	/**
	 * A public key entry is stored as hex strings: RID, the one-byte key index, ModulLen bytes of
	 * modulus, ExponentLen bytes of exponent, and the checksum. It is merged into the stored list
	 * the same way as an AID.
	 */
	public void PiccAddCapk(PosEmvCapk capk) {
		CapkListKernel m_ParameterList = paramLoader
				.getCapkLoadParam();
		CapkKernel mCapkKernel = new CapkKernel(
				HexUtil2.toHexString(capk.RID),
				HexUtil2.toHexString(new byte[] { capk.KeyID }),
				HexUtil2.toHexString(capk.Modul, capk.ModulLen),
				HexUtil2.toHexString(capk.Exponent, capk.ExponentLen),
				HexUtil2.toHexString(capk.CheckSum));

		if (m_ParameterList.updata(mCapkKernel)==-1)
			m_ParameterList.add(mCapkKernel);
		paramLoader.SaveCapkLoadParam(m_ParameterList);
	}

	/**
	 * Copies terminal type, capabilities and merchant and currency data into the stored config and
	 * terminal info. It then refreshes the static PIN and signature flags and reapplies the
	 * force-online settings.
	 */
	public void PiccEmvParamHandle(PosEmvParam param) {
		ConfigKernel m_ConfigKernel = paramLoader.getConfigKernel();        
        m_ConfigKernel.setM_TerminalType(BcdUtils.StrToBCD(HexUtil2.toHexString(new byte[]{param.TerminalType})));
        m_ConfigKernel.setM_TerminalCapabilities(BcdUtils.StrToBCD(HexUtil2.toHexString(param.Capability)));
        m_ConfigKernel.setM_AddtionalTerminalCapabilities(BcdUtils.StrToBCD(HexUtil2.toHexString(param.ExCapability)));
		
        TerminalInfoKernel m_TerminalInfo = paramLoader.getTerminalInfo();

        //终端参数
        m_TerminalInfo.setM_TerminalID(param.TermId);
        // Codes are stored as ASCII text of their hex form. For example, bytes {0x08, 0x40} become
        // "0840", which is 4 bytes.
        m_TerminalInfo.setM_TerminalCountryCode(HexUtil2.toHexString(param.CountryCode).getBytes());
        // Entry mode is always the fixed text "07", whatever the terminal parameters hold.
        m_TerminalInfo.setM_TerminalEntryMode("07".getBytes());

        //商户参数
        m_TerminalInfo.setM_Merchant_ID(param.MerchId);
        m_TerminalInfo.setM_Merchant_Category_Code(HexUtil2.toHexString(param.MerchCateCode).getBytes());
        // The location is set only when a NUL byte is found, using the bytes before it. A name
        // that fills the array with no terminator leaves the stored location unchanged.
        for (int i=0; i<param.MerchName.length; i++) {
            if (param.MerchName[i] == '\0') {
                m_TerminalInfo.setM_Merchant_Location(new String(param.MerchName, 0, i).getBytes());
                break;
            }
        }

        m_TerminalInfo.setM_Trans_Currency_Code(HexUtil2.toHexString(param.TransCurrCode).getBytes());
        m_TerminalInfo.setM_Trans_Currency_Exp(HexUtil2.toHexString(new byte[]{param.TransCurrExp}).getBytes());
        // The reference currency conversion value is stored as its decimal text, not as hex.
        m_TerminalInfo.setM_Trans_Ref_Currency_Code((param.ReferCurrCon+"").getBytes());
        m_TerminalInfo.setM_Trans_Ref_Currency_Exp(HexUtil2.toHexString(new byte[]{param.ReferCurrExp}).getBytes());

        //保存参数
        paramLoader.SaveConfigKernel(m_ConfigKernel);
        // Both objects are saved before the capability flags are read back from the config.
        paramLoader.SaveTerminalInfo(m_TerminalInfo);

        // Byte 2 of the capabilities holds the CVM bits: 0x40 for PIN and 0x20 for signature. For
        // example, capabilities E0 F8 C8 have 0xF8 here, so both flags become true.
        byte []cap = m_ConfigKernel.getM_TerminalCapabilities();
        if ((cap[1] & 0x40) != 0) { //PIN
            pinSupported = true;
        } else {
            pinSupported = false;
        }
        if ((cap[1] & 0x20) != 0) { //签名
            signatureSupported = true;
        } else {
            signatureSupported = false;
        }
        UpdateIsForkOnline();
	}


	/**
	 * Only keys present in the bundle change the stored Amex parameter. The bundle key
	 * m_Support_CDCVM maps to the mobile CVM setting.
	 */
	public void UpdateCvmCvp_Amex(Bundle bundle){
		AmexParameter mAmexParameter = paramLoader.getAmexParameter();
		if(bundle.containsKey("m_Support_Online_PIN")){
			mAmexParameter.setM_Support_Online_PIN(bundle.getBoolean("m_Support_Online_PIN"));
		}
		if(bundle.containsKey("m_Support_Signature")){
			mAmexParameter.setM_Support_Signature(bundle.getBoolean("m_Support_Signature"));
		}
		if(bundle.containsKey("m_Support_CDCVM")){
			mAmexParameter.setM_Support_Mobile_Cvm(bundle.getBoolean("m_Support_CDCVM"));
		}
		if(bundle.containsKey("amex_support_drl")){
			mAmexParameter.setM_Support_DRL(bundle.getBoolean("amex_support_drl"));
		}
		paramLoader.SaveAmexParam(mAmexParameter);
	}

	/**
	 * Missing keys default to online PIN on, signature on and RRP off. With both CVMs on, the
	 * first mask is 0x60 and the second is 0x30.
	 */
	public void UpdateCvmCvp_Mastrt(Bundle bundle){
        MastrtParameter mMastrtParameter = paramLoader.getMastrtParameter();

        boolean m_Support_Online_PIN = bundle.getBoolean("m_Support_Online_PIN", true);
        boolean m_Support_Signature = bundle.getBoolean("m_Support_Signature", true);
        boolean m_Support_RRP = bundle.getBoolean("m_Support_RRP", false);

        byte[] mMC_CvmCapCvmReq = new byte[1];
        if (m_Support_Online_PIN)
            mMC_CvmCapCvmReq[0] |= 0x40;
        if (m_Support_Signature)
            mMC_CvmCapCvmReq[0] |= 0x20;
        mMastrtParameter.setM_CvmCapCvmReq(mMC_CvmCapCvmReq);

        byte[] mMS_CvmCapCvmReq = new byte[1];
        if (m_Support_Online_PIN)
            mMS_CvmCapCvmReq[0] |= 0x20;
        if (m_Support_Signature)
            mMS_CvmCapCvmReq[0] |= 0x10;
        mMastrtParameter.setM_MS_CvmCapCvmReq(mMS_CvmCapCvmReq);

        // Bit 0x20 is always set, but the kernel config is stored only when RRP is requested,
        // giving 0x30. Otherwise the stored kernel config stays as it was.
        byte[] mKernelConfig = new byte[1];
        mKernelConfig[0] |= 0x20;
        if (m_Support_RRP) {
            mKernelConfig[0] |= 0x10;
            mMastrtParameter.setM_KernelConfig(mKernelConfig);
        }

		paramLoader.SaveMastrtParam(mMastrtParameter);
	}

	/**
	 * 更新在线交易
	 */
	public void UpdateIsForkOnline() {
		// Each scheme object is read fresh from the store, edited, and saved at the end, so
		// earlier edits held in the store are kept.
		AmexParameter mAmexParameter = paramLoader.getAmexParameter();
		DiscoverParameter mDiscoverParameter = paramLoader.getDiscoverParameter();
		QuicsParameter mQuicsParameter = paramLoader.getQuicsParameter();
		QvsdcParameter mQvsdcParameter = paramLoader.getQvsdcParameter();
		MirParameter mMirParameter = paramLoader.getMirParameter();
        RuPayParameter mRuPayParameter = paramLoader.getRuPayParameter();
		ConfigKernel m_ConfigKernel = paramLoader.getConfigKernel();
		QvsdcRiskParam mAmexRiskParam;
		QvsdcRiskParam mDiscoverRiskParam;
		QvsdcRiskParam mPayPassRiskParam;
		QvsdcRiskParam mPayWaveRiskParam;
		// Saved at once so the config reflects the flag even before the scheme parameters are
		// written.
		m_ConfigKernel.setM_ForcedOnline(forceOnline); // Force Online
		paramLoader.SaveConfigKernel(m_ConfigKernel);
		// Forcing online turns off the contactless floor-limit check and its presence flag for
		// Amex, Discover, the two risk sets and Mir and RuPay. Turning force-online off enables
		// both for all six.
		if (forceOnline) {
            SdkLog.info2(getClass(),"UpdateIsForkOnline m_Force_Online true!!!!");
			mAmexRiskParam = mAmexParameter.getM_RiskParam_Default();
			mAmexRiskParam.setM_ActiveCFLCheck(false);
			mAmexRiskParam.setM_ContactlessFloorLimitExist(false);

			mDiscoverRiskParam = mDiscoverParameter.getM_RiskParam_Default();
			mDiscoverRiskParam.setM_ActiveCFLCheck(false);
			mDiscoverRiskParam.setM_ContactlessFloorLimitExist(false);

			mPayPassRiskParam = mQuicsParameter.getM_RiskParam_Default();
			mPayPassRiskParam.setM_ActiveCFLCheck(false);
			mPayPassRiskParam.setM_ContactlessFloorLimitExist(false);

			mPayWaveRiskParam = mQvsdcParameter.getM_RiskParam_Default();
			mPayWaveRiskParam.setM_ActiveCFLCheck(false);
			mPayWaveRiskParam.setM_ContactlessFloorLimitExist(false);

			mMirParameter.setM_ActiveCFLCheck(false);
			mMirParameter.setM_ContactlessFloorLimitExist(false);

			mRuPayParameter.setM_ActiveCFLCheck(false);
			mRuPayParameter.setM_ContactlessFloorLimitExist(false);
		} else {
            SdkLog.info2(getClass(),"UpdateIsForkOnline m_Force_Online false!!!!");
			mAmexRiskParam = mAmexParameter.getM_RiskParam_Default();
			mAmexRiskParam.setM_ActiveCFLCheck(true);
			mAmexRiskParam.setM_ContactlessFloorLimitExist(true);

			mDiscoverRiskParam = mDiscoverParameter.getM_RiskParam_Default();
			mDiscoverRiskParam.setM_ActiveCFLCheck(true);
			mDiscoverRiskParam.setM_ContactlessFloorLimitExist(true);

			mPayPassRiskParam = mQuicsParameter.getM_RiskParam_Default();
			mPayPassRiskParam.setM_ActiveCFLCheck(true);
			mPayPassRiskParam.setM_ContactlessFloorLimitExist(true);

			mPayWaveRiskParam = mQvsdcParameter.getM_RiskParam_Default();
			mPayWaveRiskParam.setM_ActiveCFLCheck(true);
			mPayWaveRiskParam.setM_ContactlessFloorLimitExist(true);

			mMirParameter.setM_ActiveCFLCheck(true);
			mMirParameter.setM_ContactlessFloorLimitExist(true);

			mRuPayParameter.setM_ActiveCFLCheck(true);
			mRuPayParameter.setM_ContactlessFloorLimitExist(true);
		}
		// The Mir CVM check is enabled in both branches.
		mMirParameter.setM_ActiveCVMCheck(true);// Ctq check cvm mir

		paramLoader.SaveMirParam(mMirParameter);
		paramLoader.SaveAmexParam(mAmexParameter);
		paramLoader.SaveDiscoverParam(mDiscoverParameter);
		paramLoader.SaveQuicsParam(mQuicsParameter);
		paramLoader.SaveQvsdcParam(mQvsdcParameter);
        paramLoader.SaveRuPayParam(mRuPayParameter);
	}

    /**
     * 设置mastercard trmd 参数
     * @param trmdata
     */
    public void UpdateTRMD_Master(byte[] trmdata){
        // The Mastercard risk management data is replaced whole with the given bytes.
        MastrtParameter mMastrtParameter = paramLoader.getMastrtParameter();
        mMastrtParameter.setM_TRMD(trmdata);
        paramLoader.SaveMastrtParam(mMastrtParameter);
    }

	/**
	 * Only stores the flag. It reaches the kernel config on the next UpdateIsForkOnline call.
	 */
	public void setM_Force_Online(boolean force_online) {
        SdkLog.info2(getClass(),"force_online ="+force_online);
		this.forceOnline = force_online;
	}

	public void synchronParams() {
		// Pulls the current terminal parameters from the core manager and runs the full
		// PiccEmvParamHandle path, including the force-online update.
		PiccEmvParamHandle(PosEmvCoreManager.getDefault().EmvGetTermPara());
	}

}
