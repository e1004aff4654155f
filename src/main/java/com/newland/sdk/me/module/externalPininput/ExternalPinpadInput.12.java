package com.newland.sdk.me.module.externalPininput;

import android.content.Context;

import com.newland.ndk.NdkApiManager;
import com.newland.ndk.h.ST_SEC_RSA_KEY;
import com.newland.sdk.module.externalPin.ExtPinpadModule;
import com.newland.sdk.module.externalPin.PinpadExtParams;
import com.newland.sdk.module.pin.AlgorithmMode;
import com.newland.sdk.module.pin.PinInputListener;
import com.newland.sdk.module.serialport.PinpadModel;
import com.newland.sdk.mtype.DeviceRTException;
import com.newland.sdk.mtype.log.DeviceLogger;
import com.newland.sdk.mtype.log.DeviceLoggerFactory;
import com.newland.sdk.mtype.util.InnerUtils;
import com.newland.sdk.mtypex.AbstractDeviceModule;
import com.newland.sdk.utils.ISOUtils;

import java.io.File;
import java.util.Arrays;

public class ExternalPinpadInput extends  AbstractDeviceModule implements
		ExtPinpadModule {

	private static final byte SUB_CODE = 0x06;
	private static final byte FAILURE_CODE = 0x15;
	private static final String PARAMETER_FILE_DIR = "data"+ File.separator
            +"share"+File.separator+"ParameterFile"+File.separator;
	private static final int DEFAULT_FLAG = 1;
	private PinpadModel model = PinpadModel.SP;

	private Context context;
	private PinpadTransport transport;
	private DeviceLogger logger = DeviceLoggerFactory
			.getLogger("MEExternalPinInput");

	private int cachedKeyIndex = -1;

	@Override
	public void startOfflinePinInput(final int keyIndex,
                                     final AlgorithmMode algorithmMode, final int timeout,
                                     final byte[] modulus, final byte[] exponent,
                                     final PinInputListener pinInputListener, final PinpadExtParams pinpadExtParams) {

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {

					logger.debug("[startOfflinePinInput] algorithmMode:"+algorithmMode);
					logger.debug("[startOfflinePinInput],keyIndex:"+keyIndex+";timeout:"+timeout
							+";pinInputListener:"+pinInputListener+";pinpadExtParams:"+pinpadExtParams+";modulus:"
								+(modulus == null? null : ISOUtils.hexString(modulus)+";exponent:"+(exponent == null? null : ISOUtils.hexString(exponent))));
					if(model == PinpadModel.SP){
						logger.error("[startOfflinePinInput] unsupport this operation");
						throw new UnsupportedOperationException("unsupport this operation");
					}else if(model != PinpadModel.SP_OVERSEAS){
						return;
					}
					String version = getVersion();
					if(version != null && version.startsWith("") && "".compareTo(version) <= 0){
						logger.debug("[startOfflinePinInput]version:"+version);
						/**
						 * Subcode fixed to 64 ,'d'
						 */
						byte[] offlinePinExCode = {'d','A'};
						byte lenCipher = 0x01;
						byte maxLen = 12;
						byte[] tipMsg = null;
						int tipMsgLen = 6;
						if(pinpadExtParams!=null){
							if(pinpadExtParams.getTipMsg() != null){
								tipMsg = pinpadExtParams.getTipMsg();
								tipMsgLen = tipMsgLen + tipMsg.length;
							}
							/**
							 * The default maxLen is 0x0C
							 */
							if(pinpadExtParams.getInputMaxLen() > 0){
								maxLen = (byte) pinpadExtParams.getInputMaxLen();
							}
						}
						byte[] reqData = new byte[tipMsgLen];
						byte[] timeOutBytes = InnerUtils.intToBytes(timeout, 2, true);
						reqData[0] = maxLen;
						System.arraycopy(timeOutBytes,0,reqData,1,2);
						reqData[3] = 0x00;
						reqData[4] = 0x00;
						reqData[5] = 0x00;
						logger.debug("[startOfflinePinInput] timeOutBytes:"+(timeOutBytes == null? null : ISOUtils.hexString(timeOutBytes)));
						logger.debug("[startOfflinePinInput] modulus:"+(modulus == null? null : ISOUtils.hexString(modulus))
								+"; exponent:"+(exponent == null ? null : ISOUtils.hexString(exponent)));
						//Both modulus and exponent are sent, each preceded by its length
						if(exponent != null && modulus != null){
							logger.debug("[startOfflinePinInput] modulus.length:"+modulus.length+"; exponent.length:"+exponent.length);
							lenCipher = (byte) modulus.length;
							byte lenExponent = (byte) exponent.length;
							reqData = new byte[tipMsgLen + modulus.length+ exponent.length];
							reqData[0] = maxLen;
							System.arraycopy(timeOutBytes, 0, reqData, 1, 2);
							reqData[3] = lenCipher;
							System.arraycopy(modulus, 0, reqData, 4, modulus.length);
							reqData[4+modulus.length] = lenExponent;
							System.arraycopy(exponent, 0, reqData, 5 + modulus.length, exponent.length);
							if(tipMsg != null && tipMsg.length>0){
								reqData[5+modulus.length+exponent.length] = (byte) tipMsg.length;
								System.arraycopy(tipMsg, 0, reqData, 6+ modulus.length + exponent.length, tipMsg.length);
							}else{
								reqData[5+modulus.length+exponent.length] = 0x00;
							}
						}else if(exponent != null && (modulus == null || (modulus != null&&modulus.length<=0))){
							reqData = new byte[tipMsgLen + exponent.length];
							logger.debug("[startOfflinePinInput] exponent.length:"+exponent.length);
							lenCipher = (byte) exponent.length;
							reqData[0] = maxLen;
							System.arraycopy(timeOutBytes, 0, reqData, 1, 2);
							reqData[3] = 0x00;
							reqData[4] = lenCipher;
							System.arraycopy(exponent, 0, reqData, 5, exponent.length);
							if(tipMsg != null && tipMsg.length>0){
								reqData[exponent.length+5] = (byte) tipMsg.length;
								System.arraycopy(tipMsg, 0, reqData, 6+ exponent.length, tipMsg.length);
							}else{
								reqData[exponent.length+5] = 0x00;
							}
						}else if(modulus != null && (exponent == null|| (exponent!=null&&exponent.length <= 0))){
							lenCipher = (byte) modulus.length;
							logger.debug("[startOfflinePinInput] modulus.length:"+modulus.length);
							reqData = new byte[tipMsgLen + modulus.length];
							reqData[0] = maxLen;
							System.arraycopy(timeOutBytes, 0, reqData, 1, 2);
							reqData[3] = lenCipher;
							System.arraycopy(modulus, 0, reqData, 4, modulus.length);
							reqData[4+modulus.length] = 0x00;
							if(tipMsg != null && tipMsg.length>0){
								reqData[modulus.length+5] = (byte) tipMsg.length;
								System.arraycopy(tipMsg, 0, reqData, 6+ modulus.length, tipMsg.length);
							}else{
								reqData[modulus.length+5] = 0x00;
							}
						}
						logger.debug("[startOfflinePinInput] reqData :"+ISOUtils.hexString(reqData));
						byte[] res = transport.transmit(offlinePinExCode, reqData,timeout*1000+1000,true);
						if (res == null ||res[0] == FAILURE_CODE) {
							throw new DeviceRTException(-103, "Input pin failure,res="+(res != null ? InnerUtils.hexString(res) : "null"));
						}
						transport.reset();
						if(Arrays.equals(new byte[]{res[0],res[1]},new byte[]{})){
							if (Arrays.equals(new byte[]{res[3],res[4]},new byte[]{0x30,0x30})){
								logger.debug("[startOfflinePinInput]Input pin successful，key value"+res[5]);
								if(Arrays.equals(new byte[]{res[5]},new byte[]{0x36})){
									logger.info("[startOfflinePinInput]Press cancel key");
									pinInputListener.onCancel();
									return;
								}
								if(Arrays.equals(new byte[]{res[5]},new byte[]{0x30})){
									if(res[6] == 0x00){
										logger.debug("[startOfflinePinInput]Press confirmation key");
										byte[] pinblock = new byte[]{};
										pinInputListener.onFinish(0,pinblock, null);
										return;
									}
								}
								byte pinblockLen = 2;
								logger.debug("[startOfflinePinInput]Password length:"+2);
								byte[] pinblock = new byte[pinblockLen];
								System.arraycopy(res,5,pinblock,0,pinblockLen);
								logger.debug("[startOfflinePinInput]Get pin，response"+InnerUtils.hexString(pinblock));
								pinInputListener.onFinish(pinblockLen,pinblock, null);
								return;
							}else{
								logger.debug("[startOfflinePinInput] Input pin failure");
								String errorInfo = "Error";
								String errorCode = new String(new byte[]{res[3],res[4]});
								if("01".equals(errorCode)){
									errorInfo = "Parameter Error";
								}else if("03".equals(errorCode)){
									pinInputListener.onTimeout();;
									return;
								}else if("04".equals(errorCode)){
									errorInfo = "Other Error";
								}else if("05".equals(errorCode)){
									pinInputListener.onCancel();
									return;
								}else if("42".equals(errorCode)){
									errorInfo = " Bad Key Tag";
								}else if("43".equals(errorCode)){
									errorInfo = "Bad Key Index";
								}else if("45".equals(errorCode)){
									errorInfo = "Command Len Error";
								}
								logger.error("[startOfflinePinInput] errorInfo:"+errorInfo);
								pinInputListener.onError(-2, errorInfo);
								return;
							}
						}else{
							pinInputListener.onError(-2, "input pin  failed,res="+(res != null ? InnerUtils.hexString(res) : "null"));
							return;
						}
					}else{
						String cardno= "1111111111111111111";
						byte[] cipherPan = cardno.getBytes();
						byte[] exCode = {'d','8'};
						byte[] firstLineMessage = null;
						byte[] secondLineMessage = null;
						byte[] thirdLineMessage = null;
						byte[] fourthLineMessage = null;
						try {
							if(pinpadExtParams != null && pinpadExtParams.getFirstLineMessage() != null){
								firstLineMessage  = pinpadExtParams.getFirstLineMessage().getBytes("");
							}
							if(pinpadExtParams != null && pinpadExtParams.getSecondLineMessage() != null){
								secondLineMessage = pinpadExtParams.getSecondLineMessage().getBytes("");
							}
							if(pinpadExtParams != null && pinpadExtParams.getThirdLineMessage() != null){
								thirdLineMessage = pinpadExtParams.getThirdLineMessage().getBytes("");
							}
							if(pinpadExtParams != null && pinpadExtParams.getFourthLineMessage() != null){
								fourthLineMessage = pinpadExtParams.getFourthLineMessage().getBytes("");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						int textLen = 0;
						if(firstLineMessage != null){
							textLen = textLen+firstLineMessage.length;
						}
						if(secondLineMessage != null){
							textLen = textLen+secondLineMessage.length;
						}
						if(thirdLineMessage != null){
							textLen = textLen+thirdLineMessage.length;
						}
						if(fourthLineMessage != null){
							textLen = textLen+fourthLineMessage.length;
						}
						logger.debug("[startOfflinePinInput] textLength:"+textLen);
						byte[] reqData = new byte[11+cipherPan.length + textLen];
						reqData[0] = DEFAULT_FLAG; //plain
						if(pinpadExtParams != null && pinpadExtParams.getUsePinKey()){
							reqData[0] = 0x00; //cipher
						}
						reqData[1] = (byte) keyIndex;
						byte mode = -1;
						if(algorithmMode == AlgorithmMode.DES){
							mode = 0x00;
							reqData[2]  = mode;
						}else if(algorithmMode == AlgorithmMode.AES){
							mode = 0x01;
							reqData[2]  = mode;
						}else if(algorithmMode == AlgorithmMode.SM4){
							mode = 0x02;
							reqData[2]  = mode;
						}else{
							throw new UnsupportedOperationException("unsupport this AlgorithmMode");
						}
						reqData[3] = (byte) cipherPan.length;
						System.arraycopy(cipherPan, 0, reqData, 4, cipherPan.length);
						byte maxLen = 12;
						if(pinpadExtParams!=null && pinpadExtParams.getInputMaxLen() > 0){
							maxLen = (byte) pinpadExtParams.getInputMaxLen();
						}
						reqData[4+cipherPan.length] = maxLen;
						reqData[5+cipherPan.length] = 0x00;
						reqData[6+cipherPan.length] = (byte) timeout ;
						int textIndex = 0;
						int firstIndex = 0;
						int secondIndex = firstIndex;
						int thirdIndex = secondIndex;
						int fourthIndex = thirdIndex;
						// each display line is terminated by 0x1c
						if(firstLineMessage != null){
							System.arraycopy(firstLineMessage,0,reqData,7+cipherPan.length,firstLineMessage.length);
							firstIndex = firstLineMessage.length;
						}
						textIndex = textIndex+firstIndex;
						reqData[7+cipherPan.length+textIndex] = 0x1c;
						if(secondLineMessage != null){
							System.arraycopy(secondLineMessage,0,reqData,8+cipherPan.length+textIndex,secondLineMessage.length);
							secondIndex = secondLineMessage.length;
						}
						textIndex = textIndex+secondIndex;
						reqData[8+cipherPan.length+textIndex] = 0x1c;
						if(thirdLineMessage != null){
							System.arraycopy(thirdLineMessage,0,reqData,9+cipherPan.length+textIndex,thirdLineMessage.length);
							thirdIndex = thirdLineMessage.length;
						}
						textIndex = textIndex+thirdIndex;
						reqData[9+cipherPan.length+textIndex] = 0x1c;
						if(fourthLineMessage != null){
							System.arraycopy(fourthLineMessage,0,reqData,10+cipherPan.length+textIndex,fourthLineMessage.length);
							fourthIndex = fourthLineMessage.length;
						}
						textIndex = textIndex+fourthIndex;
						reqData[10+cipherPan.length+textIndex] = 0x1c;
						logger.debug("[startOfflinePinInput] reqData:"+ISOUtils.hexString(reqData));

						byte[] res = transport.transmit(exCode, reqData,timeout*1000+1000,true);
						if (res == null || res[0] == FAILURE_CODE) {
							throw new DeviceRTException(-103, "Input pin failure,res="+(res != null ? InnerUtils.hexString(res) : "null"));
						}
						transport.reset();
						if(Arrays.equals(new byte[]{res[0],res[1]},new byte[]{})){

							if (Arrays.equals(new byte[]{res[3],res[4]},new byte[]{0x30,0x30})){
								logger.debug("[startOfflinePinInput]Input pin successful，key value"+res[5]);
								if(Arrays.equals(new byte[]{res[5]},new byte[]{0x36})){
									logger.info("[startOfflinePinInput]Press cancel key");
									pinInputListener.onCancel();
									return;
								}
								if(Arrays.equals(new byte[]{res[5]},new byte[]{0x30})){
									if(res[6] == 0x00){
										logger.debug("[startOfflinePinInput]Press confirmation key");
										byte[] pinblock = new byte[]{};
										pinInputListener.onFinish(0,pinblock, null);
										return;
									}
								}
								byte pinblockLen = res[6];
								logger.debug("[startOfflinePinInput]Password length:"+pinblockLen);
								byte[] pinblock = new byte[8];
								if(algorithmMode != null && 
										(algorithmMode == AlgorithmMode.AES || algorithmMode ==AlgorithmMode.SM4)){
									pinblock = new byte[16];
								}
								System.arraycopy(res,7,pinblock,0,pinblock.length);
								logger.debug("[startOfflinePinInput]Get pin，response"+InnerUtils.hexString(pinblock));
								byte encryptedPinKeyLen = res[7+pinblock.length];
								logger.debug("encryptedPinKeyLen:"+ (int) encryptedPinKeyLen);
								byte[] encryptedPinKey = new byte[encryptedPinKeyLen];
								System.arraycopy(res,8+pinblock.length,encryptedPinKey,0,encryptedPinKeyLen);
								logger.debug("[startOfflinePinInput]encryptedPinKey:"+ISOUtils.hexString(encryptedPinKey));
								ST_SEC_RSA_KEY rsaKey = null;
								int offlinePinType = 0;
								if(exponent != null){
									offlinePinType = 1;
									rsaKey = new ST_SEC_RSA_KEY();
									rsaKey.usBits = modulus.length*8;
									rsaKey.sExponent = exponent;
									rsaKey.sModulus = modulus;

								}
								byte[] finalPinBlock = new byte[16];
								byte[] cipherPan2 = "".getBytes();
								logger.debug("[startOfflinePinInput] cipherPan:"+ISOUtils.hexString(cipherPan2)
								   		+";offlinePinType:"+offlinePinType);
								logger.debug("[startOfflinePinInput] rsaKey:"+rsaKey);
								int ret = NdkApiManager.getNdkApiManager().getSecN().NDK_SecVerifyPIN((byte)keyIndex,(byte)mode,encryptedPinKeyLen,
												encryptedPinKey, cipherPan2,pinblock.length,pinblock, rsaKey,finalPinBlock,(byte)offlinePinType);
							
								if(ret == 0){
									byte[] enPin = new byte[8];
									//result 8 bytes
									System.arraycopy(finalPinBlock,0,enPin,0,8);

									logger.debug("[startOfflinePinInput] finalPinBlock length:"+enPin.length);
									pinInputListener.onFinish(8, enPin, null);
									return;
								}else{
									logger.error("[startOfflinePinInput] NDK_SecVerifyPIN failed,ret="+ret);
									pinInputListener.onError(-1, "NDK_SecVerifyPIN failed,ret="+ret);
									return;
								}
							}else{
								logger.debug("[startOfflinePinInput] Input pin failure");
								String errorInfo = "Error";
								String errorCode = new String(new byte[]{res[3],res[4]});
								if("02".equals(errorCode)){
									errorInfo = "General error";
								}else if("04".equals(errorCode)){
									pinInputListener.onCancel();
									return;
								}else if("42".equals(errorCode)){
									errorInfo = " Bad Key Tag";
								}else if("43".equals(errorCode)){
									errorInfo = "Bad Key Index";
								}
								logger.error("[startOfflinePinInput] errorInfo:"+errorInfo);
								pinInputListener.onError(-2, errorInfo);
								return;
							}
						}else{
							pinInputListener.onError(-2, "input pin  failed,res="+(res != null ? InnerUtils.hexString(res) : "null"));
							return;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					pinInputListener.onError(-1,
							e + "");
					return;
				}
			}
		}).start();
	}

}
