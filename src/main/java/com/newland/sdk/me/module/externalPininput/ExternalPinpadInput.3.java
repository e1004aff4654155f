package com.newland.sdk.me.module.externalPininput;

import android.content.Context;
import com.newland.sdk.module.externalPin.ExtPinpadModule;
import com.newland.sdk.module.externalPin.PinpadExtParams;
import com.newland.sdk.module.pin.AlgorithmMode;
import com.newland.sdk.module.pin.CipherMode;
import com.newland.sdk.module.pin.CipherResult;
import com.newland.sdk.module.pin.KeyManagement;
import com.newland.sdk.module.pin.LoadKeyMode;
import com.newland.sdk.module.pin.PinInputListener;
import com.newland.sdk.module.pin.WorkingKeyType;
import com.newland.sdk.module.serialport.PinpadModel;
import com.newland.sdk.mtype.log.DeviceLogger;
import com.newland.sdk.mtype.log.DeviceLoggerFactory;
import com.newland.sdk.mtype.util.InnerUtils;
import com.newland.sdk.mtypex.AbstractModule;
import com.newland.sdk.utils.ISOUtils;
import java.util.Arrays;

public class ExternalPinpadInput extends AbstractModule implements ExtPinpadModule {

	private PinpadModel pinpadModel = PinpadModel.SP;
	private DeviceLogger logger = DeviceLoggerFactory.getLogger("MEExternalPinInput");
	private Context context;
	private PinpadTransport transport;

	public void startPinInput(int timeout, PinInputListener listener, PinpadExtParams keyCodeExtParams) {
		logger.debug("[startInputKeyCode] timeout:"+timeout+", pinInputListener:"+listener+", keyCodeExtParams:"+keyCodeExtParams);
		if (keyCodeExtParams == null||keyCodeExtParams.isNeedLoadKey()) {
			logger.debug("[startInputKeyCode] load key");
			if(!loadMasterKey(LoadKeyMode.PLAIN, AlgorithmMode.DES, 0x81, InnerUtils.hex2byte(""), null, null)) {
				listener.onError(-2, "[startInputKeyCode] load master key failed.");
				return;
			}
			logger.debug("[startInputKeyCode] load master key success");

			if(!loadWorkingKey(WorkingKeyType.TRACK, AlgorithmMode.DES, 0x81, 0x81, InnerUtils.hex2byte(""), InnerUtils.hex2byte(""))) {
				listener.onError(-2, "[startInputKeyCode] load track key failed.");
				return;
			}
			logger.debug("[startInputKeyCode] load key success");
		}

		if(timeout > 200) {
			timeout = 200;// Set the maximum timeout to 200S
		}
		if (keyCodeExtParams == null) {
			keyCodeExtParams = new PinpadExtParams();
			keyCodeExtParams.setInputMinLen(1);// at least one digit must be entered
		}
		logger.debug("[startInputKeyCode] InputMode:" + keyCodeExtParams.getInputMode().getCode() + ", minLen:" + keyCodeExtParams.getInputMinLen() + ", maxLen:" + keyCodeExtParams.getInputMaxLen()+ ", message:"
				+ keyCodeExtParams.getMessage() );
		//设置密码范围
		if( keyCodeExtParams != null   ){
			byte[] pwdRange = keyCodeExtParams.getPwdRange();
			if (pwdRange != null) {

				byte[] setPwdRangeSendCmd = {'B','H'};
				int reqDatalen=12;
				if( pwdRange.length <=12)
					reqDatalen=pwdRange.length;
				byte[] reqData=new byte[1+reqDatalen];
				reqData[0] = (byte)reqDatalen;
				System.arraycopy(pwdRange, 0, reqData, 1, reqDatalen);
				byte[] retdata = transport.sendCommand(setPwdRangeSendCmd,  reqData,  1000 * timeout + 1000, true);

				logger.debug("startInputKeyCode: reqData=" + InnerUtils.hexString(reqData));
				if(retdata == null || retdata[0] ==  0x15){
					listener.onError(-1, "set pwd range failed");
					return ;
				}
				logger.debug("set pwdrange ....."+(retdata==null?"null":ISOUtils.hexString(retdata)));

				transport.clearBuffer();

				if (Arrays.equals(new byte[] { retdata[0], retdata[1] },
						new byte[] { (byte) 0x42, (byte) 0x49 })) {// BI
					// 成功
					if (Arrays.equals(new byte[] { retdata[3], retdata[4] },
							new byte[] { (byte) 0x30, (byte) 0x30 })) {// 00
						logger.debug("set pwdrange succ");
					}else{
						logger.debug("set pwdrange fail..");
					}
				}
				else{
					logger.debug("set pwdrange fail");
				}

				try {
					Thread.sleep(10);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
		byte[] line1 = null;
		byte[] line2 = null;
		byte[] line3 = null;
		byte[] line4 = null;
		try {
			if (keyCodeExtParams.getFirstLineMessage() != null) {
				line1 = keyCodeExtParams.getFirstLineMessage().getBytes("");
			}
			if (keyCodeExtParams.getSecondLineMessage() != null) {
				line2 = keyCodeExtParams.getSecondLineMessage().getBytes("");
			}
			if (keyCodeExtParams.getThirdLineMessage() != null) {
				line3 = keyCodeExtParams.getThirdLineMessage().getBytes("");
			}
			if (keyCodeExtParams.getFourthLineMessage() != null) {
				line4 = keyCodeExtParams.getFourthLineMessage().getBytes("");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		int totalLen = 0;
		if (line1 != null) {
			totalLen += line1.length;
		}
		if (line2 != null) {
			totalLen += line2.length;
		}
		if (line3 != null) {
			totalLen += line3.length;
		}
		if (line4 != null) {
			totalLen += line4.length;
		}
		byte[] keyCodeKeyCode = new byte[]{'6', 'e'};
		// 7 header bytes, the message lines and one 0x1C separator after each of the four lines
		byte[] keyCodeCmd = new byte[(4 + 3 + totalLen) + 4];
		if (line1 == null && line2 == null && line3 == null && line4 == null && keyCodeExtParams.getMessage().equals("")) {
			keyCodeCmd[0] = 0x00;
		} else {
			keyCodeCmd[0] = (byte) 0xFF;
		}
		keyCodeCmd[1] = (byte) 0x81;
		keyCodeCmd[2] = (byte) 0x00;
		keyCodeCmd[3] = (byte) keyCodeExtParams.getInputMode().getCode();
		keyCodeCmd[4] = (byte) keyCodeExtParams.getInputMinLen();
		keyCodeCmd[5] = (byte) keyCodeExtParams.getInputMaxLen();
		keyCodeCmd[6] = (byte) timeout;// timeout
		int index = 7;
		int d1 = 0;
		int d2 = 0;
		int d3 = 0;
		if (line1 != null) {
			System.arraycopy(line1, 0, keyCodeCmd, index, line1.length);
			index = 7 + line1.length;
			d1 = line1.length;
		}
		keyCodeCmd[index++] = 0x1c;

		if (line2 != null) {
			System.arraycopy(line2, 0, keyCodeCmd, 7 + 1 + d1, line2.length);
			index = 7 + 1 + line2.length + d1;
			d2 = line2.length;

		}
		keyCodeCmd[index++] = 0x1c;

		if (line3 != null) {
			System.arraycopy(line3, 0, keyCodeCmd, 7 + 2 + (d1 + d2), line3.length);
			index = 7 + 2 + line3.length + (d1 + d2);
			d3 = line3.length;

		}
		keyCodeCmd[index++] = 0x1c;

		if (line4 != null) {
			System.arraycopy(line4, 0, keyCodeCmd, 7 + 3 + (d1 + d2 + d3), line4.length);
			index = 7 + 3 + line4.length + (d1 + d2 + d3);
		}
		keyCodeCmd[index++] = 0x1c;

		byte[] res = transport.sendCommand(keyCodeKeyCode, keyCodeCmd, (5 + timeout) * 1000, true);
		String resultTxt = "";
		if (res != null && res[0] != 0x15) {
			transport.clearBuffer();
			byte[] pinPresenceFlag = new byte[] { res[0], res[1] };
			if (Arrays.equals(pinPresenceFlag, new byte[] { (byte) 0x36,
					(byte) 0x66 })) {// 6f
				if (Arrays.equals(new byte[] { res[3], res[4] },
						new byte[] { (byte) 0x30, (byte) 0x30 })) {
					// AnswerCode = 00
					resultTxt = "success，key value" + res[5];
					logger.debug("[startInputKeyCode] " + resultTxt);
					byte length = res[5];
					logger.debug("[startInputKeyCode] length:" + length);

					byte pwdLength = res[6];
					logger.debug("[startInputKeyCode] encryptedLen:" + pwdLength);
					byte[] encPin = new byte[pwdLength];

					System.arraycopy(res, 7, encPin, 0, pwdLength);
					logger.debug("[startInputKeyCode] response:" + InnerUtils.hexString(encPin));
					byte[] finalKeyCode = null;
					if(length == 0){
						listener.onFinish(length, new byte[0], null);
						return;
					}else {
						CipherResult cipherResult = decrypt(KeyManagement.MKSK, AlgorithmMode.DES, CipherMode.ECB, 1, 0x81,
								encPin, null);
						byte[] decryptPinBytes;
						if (cipherResult != null) {
							decryptPinBytes = cipherResult.getData();
						} else {
							decryptPinBytes = new byte[0];
						}
						//截取需要的位数
						String pwdString = ISOUtils.hexString(decryptPinBytes);
						if(pwdString != null && pwdString.length()>=length){
							decryptPinBytes = pwdString.substring(0, length).getBytes();
						}
						finalKeyCode = decryptPinBytes;
					}
					logger.debug("[startInputKeyCode] finalKeyCode:" + (finalKeyCode==null?"null":new String(finalKeyCode)));
					listener.onFinish(length, finalKeyCode, null);

				} else {
					// AnswerCode != 00
					logger.debug("Input pin failure");
					byte[] instructionCode = new byte[] { res[3], res[4] };

					String errorMsg = null;
					if ("02".equals(new String(instructionCode))) {
						errorMsg = "General error";
					} else if ("04".equals(new String(instructionCode))) {
						listener.onCancel();
						return;
					} else if ("05".equals(new String(instructionCode))) {
						errorMsg = "Invalid Parameter";
					} else if ("43".equals(new String(instructionCode))) {
						errorMsg = "Bad Key Index";
					} else if ("01".equals(new String(instructionCode))) {
						listener.onTimeout();
						return;
					} else {
						errorMsg = "Error";
					}
					resultTxt = "input pin failed: AnswerCode = " + new String(instructionCode) + "ERROR = " + errorMsg
							+",res=" + (res==null?"null":InnerUtils.hexString(res));
					listener.onError(-2 , resultTxt);
					return;
				}
			} else {
				resultTxt = "input pin  failed,res=" + (res==null?"null":InnerUtils.hexString(res));
				listener.onError(-2 , resultTxt);
				return;
			}

		} else {
			transport.clearBuffer();
			logger.error("[startInputKeyCode]  failed.,res="
					+ (res == null ? "null" :InnerUtils.hexString(res)));
			listener.onError(-2 , "[startInputKeyCode]  failed.,res="
					+ (res == null ? "null" :InnerUtils.hexString(res)));
		}

	}

	public boolean clearMainKey(int i) {
		byte[] test;
		if (i >= 0) {
			test = new byte[6];
			test[0] = 0x1B;
			test[1] = 0x52;
			System.arraycopy(transport.splitBytes(new byte[] { (byte) i}, 1), 0, test,
					2, 2);
			test[4] = 0x0d;
			test[5] = 0x0a;
		}else {
			test = new byte[0];
		}
		byte[] res = new byte[0];
		byte[] res1 = transport.sendCommand(null, test, 2000, true);
		// response check
		if (res1 == null) {
			logger.error("[clearMainKey]Serial port communication failure");
			return false;
		}
		byte[] stauscmd = new byte[0];

		if (!Arrays.equals(new byte[] { (res = transport.transceive(stauscmd, 2000))[res.length - 1] },
				new byte[] { (byte) 0xAA })) {
			logger.debug("[clearMainKey]clearMainKey failure，response:" + (res==null?"null":InnerUtils.hexString(res)));
			return false;
		}
		return true;
	}

	public boolean setPinLength(int minPinLen, int maxPinLen) {
		logger.debug("[setPinLen] minPinLen:"+minPinLen+"; maxPinLen:"+maxPinLen);
		if (minPinLen < 0 || minPinLen > 0x1e || maxPinLen < 0 || maxPinLen > 0x1e) {
			// Parameter check
			logger.error("[setPinLen] Parameters failure，the length of pin between 0x00 to 0x1E");
			return false;
		}
		// set maxpin length
		byte[] pinCmd = new byte[5];
		System.arraycopy(new byte[]{0x1B, 0x4C}, 0, pinCmd, 0, 2);
		pinCmd[2] = (byte)maxPinLen;

		System.arraycopy(new byte[]{}, 0, pinCmd,
				3, 2);
		// response check
		byte[] res = transport.sendCommand(null, pinCmd, 2000, true);
		if (res == null) {
			logger.error("[setPinLen]Serial port communication failure");
			return false;
		}
		byte[] stauscmd = new byte[0];

		if (!Arrays.equals(new byte[] { (res = transport.transceive(stauscmd, 2000))[res.length - 1] },
				new byte[] { (byte) 0xAA })) {
			logger.error("[setPinLen]Set pin max length failure，result" + (res==null?"null":InnerUtils.hexString(res)));
			return false;
		}

		// set minpin length
		pinCmd = new byte[5];
		System.arraycopy(new byte[]{0x1B, 0x4E}, 0, pinCmd, 0, 2);
		pinCmd[2] = (byte)minPinLen;

		System.arraycopy(new byte[]{}, 0, pinCmd,
				3, 2);
		// response check
		res = transport.sendCommand(null, pinCmd, 2000, true);
		if (res == null) {
			logger.error("[setPinLen]Serial port communication failure");
			return false;
		}
		stauscmd = new byte[0];

		if (!Arrays.equals(new byte[] { (res = transport.transceive(stauscmd, 2000))[res.length - 1] },
				new byte[] { (byte) 0xAA })) {
			logger.error("[setPinLen]Set pin min length failure，result" + (res==null?"null":InnerUtils.hexString(res)));
			return false;
		}

		return true;
	}

	private int cachedKeyIndex = -1;
	private int cachedKeyIndex2 = -1;
	private int cachedCipherIndex = -1;
	private WorkingKeyType cachedWorkingKeyType = null;

	public boolean activeWorkingKey(int workIndex, int mkIndex, int group) {
		logger.debug("[activeWorkingKey]:"+cachedKeyIndex +""+cachedKeyIndex2+""+cachedCipherIndex+":"+cachedWorkingKeyType);

		byte[] cmdByte = new byte[2 + 5];
		cmdByte[0] = 0x1B;
		cmdByte[1] = 0x41;
		cmdByte[2] = (byte) mkIndex;
		cmdByte[3] = (byte) group;
		cmdByte[4] = (byte) workIndex;
		byte[] pinputByte = new byte[]{};

		System
				.arraycopy(pinputByte, 0, cmdByte, 5, 2);
		byte[] res = transport.sendCommand(null, cmdByte, 2000, true);
		if (res == null) {
			logger.error("[activeWorkingKey] Serial port communication failure");
			return false;
		}
		byte[] bytes = new byte[0];
		res = transport.transceive(bytes, 2000);

		byte b = res[res.length - 1];
		if (Arrays.equals(new byte[] { b }, new byte[] { (byte) 0xAA })) {
			return true;
		}
		return false;
	}

	public boolean loadWorkingKeyIfChanged(int keyIndex, int keyGroup, int algorithm, byte[] workingKey, WorkingKeyType workingKeyType) {
		logger.debug("[loadWorkingKey] loadWorkingKey:" + cachedKeyIndex + "" + keyGroup + "" + algorithm + ":" + cachedWorkingKeyType);
		if(keyIndex == cachedKeyIndex
				&& keyGroup == cachedKeyIndex2
				&& algorithm == cachedCipherIndex
				&& workingKeyType.equals(cachedWorkingKeyType)) {
			logger.debug("[loadWorkingKey]The workingkey has been loaded.");
			return true;
		}
		if(workingKeyType != WorkingKeyType.MAC){
			cachedKeyIndex = keyIndex;
			cachedKeyIndex2 = keyGroup;
			cachedCipherIndex = algorithm;
			cachedWorkingKeyType = workingKeyType;
		}
		if (workingKey.length == 8 || workingKey.length == 16) {
			activeWorkingKey(keyIndex, keyGroup, algorithm);

			int iLen = workingKey.length * 2;
			byte[] commandByte = new byte[5 + iLen + 2];
			commandByte[0] = 0x1B;
			commandByte[1] = 0x53;
			commandByte[2] = (byte) keyGroup;
			commandByte[3] = (byte) algorithm;

			commandByte[4] = (byte) iLen;
			byte[] temByte = new byte[iLen];
			temByte = transport.splitBytes(workingKey, workingKey.length);
			System.arraycopy(temByte, 0, commandByte, 5, temByte.length);
			// 添加结束符 0D 0A
			commandByte[temByte.length + 5] = 0x0d;
			commandByte[temByte.length + 6] = 0x0a;
			int lenCmd = 2;
			byte[] resp = transport.sendCommand(null, commandByte, lenCmd * 1000, true);
			if (resp == null) {
				logger.error("[loadWorkingKey] Serial port communication failure");
				return false;
			}
			byte[] stauscmd = new byte[0];
			byte[] res = transport.transceive(stauscmd, lenCmd * 1000);

			byte state = res[res.length - 1];

			if (Arrays.equals(new byte[] { state }, new byte[] { (byte) 0xAA })) {
				logger.debug("[loadWorkingKey]Load workingkey success.");
				return true;
			} else {
				return false;
			}


		} else {
			logger.error("[loadWorkingKey] Parameter error,the length of key isn`t 8 or 16..");
			return false;
		}
	}

	public boolean writeMasterKey(byte[] mk, int mkIndex) {
		boolean clearResult = clearMainKey(mkIndex);
		if(!clearResult){
			return false;
		}
		byte[] keyByte = new byte[35 + mk.length * 2 + 2];
		keyByte[0] = 0x1B;
		keyByte[1] = 0x4D;
		keyByte[2] = (byte) mkIndex;
		byte[] temByte;
		String kcv = "8888888888888888";
		temByte = transport.splitBytes(kcv.getBytes(), kcv.getBytes().length);
		System.arraycopy(temByte, 0, keyByte, 3, temByte.length);
		int kcvLength = temByte.length;
		temByte = new byte[mk.length * 2];
		temByte = transport.splitBytes(mk, mk.length);
		System.arraycopy(temByte, 0, keyByte, 3 + kcvLength, temByte.length);

		System.arraycopy(new byte[]{}, 0,
				keyByte, 3 + kcvLength + temByte.length, 2);
		byte[] res = transport.sendCommand(null, keyByte, 2000, true);
		if (res == null) {
			logger.error("[loadMasterKey()]Serial port communication failure");
			return false;
		}
		byte[] stauscmd = new byte[0];
		res = transport.transceive(stauscmd, 2000);

		byte b = res[res.length - 1];
		if (Arrays.equals(new byte[] { b }, new byte[] { (byte) 0xAA })) {
			return true;
		}
		return false;
	}

	public byte[] calculateMac(byte keyIndex, int macKeyType, int algorithm,
							   int inMode, byte[] macIn) {

		byte[] macInOutBytes = new byte[3 + macIn.length * 2 + 2];
		macInOutBytes[0] = 0x1B;
		macInOutBytes[1] = 0x54;
		macInOutBytes[2] = keyIndex;
		byte[] temByte = new byte[macIn.length * 2];
		temByte = transport.splitBytes(macIn, macIn.length);
		System.arraycopy(temByte, 0, macInOutBytes, 3, temByte.length);
		macInOutBytes[3 + temByte.length] = 0x0d;
		macInOutBytes[3 + temByte.length + 1] = 0x0a;
		byte[] res = transport.sendCommand(null, macInOutBytes, 2000, true);
		if (res == null) {
			logger.error("[calcMacByPinpad]calcMacX919--Serial port communication failure");
			return null;
		}
		byte[] stauscmd = new byte[0];
		res = transport.transceive(stauscmd, 2000);
		logger.debug("[calcMacByPinpad]calcMacX919 response code:" + (res==null?"null":InnerUtils.hexString(res)));
		if (Arrays.equals(new byte[] { res[res.length - 1] },
				new byte[] { (byte) 0x02 })) {
			byte res1[] = new byte[0];
			res1 = transport.transceive(res1, 2000);
			byte b = res1[res1.length - 1];
			int len = b;
			byte[] bLen = PinpadTransport.lengthToBytes(b);
			byte[] cmdByte = new byte[0];
			cmdByte = new byte[] { (byte) 0xC0, 0x02, 0x00, 0x3C, bLen[0],
					bLen[1] };
			res1 = transport.transceive(cmdByte, 2000);
			logger.debug("[calcMacByPinpad]calcMacX919 result:" + (res1==null?"null":InnerUtils.hexString(res1)));
			byte[] macBytes = new byte[len];

			System.arraycopy(res1, res1.length - len, macBytes, 0,
					macBytes.length);

			logger.debug("[calcMacByPinpad]The final mac："+(transport.mergeBytes(macBytes, macBytes.length)==null?"null":InnerUtils.hexString(transport
					.mergeBytes(macBytes, macBytes.length))));
			return transport.mergeBytes(macBytes, macBytes.length);
		} else {
			logger.error("[calcMacByPinpad]The format is wrong. Not end with 02");
		}
		return null;
	}
}
