package com.newland.sdk.me.module.externalPininput;

import android.content.Context;
import com.newland.sdk.me.utils.PropertiesUtils;
import com.newland.sdk.module.externalPin.ExtPinpadModule;
import com.newland.sdk.module.externalPin.PinpadInitExtParams;
import com.newland.sdk.module.pin.AlgorithmMode;
import com.newland.sdk.module.pin.LoadDuktpExtParams;
import com.newland.sdk.module.pin.LoadKeyMode;
import com.newland.sdk.module.pin.LoadMKExtParams;
import com.newland.sdk.module.pin.TusnData;
import com.newland.sdk.module.pin.WorkingKeyType;
import com.newland.sdk.module.serialport.Baudrate;
import com.newland.sdk.module.serialport.PinpadModel;
import com.newland.sdk.mtype.DeviceRTException;
import com.newland.sdk.mtype.ModuleType;
import com.newland.sdk.mtype.log.DeviceLogger;
import com.newland.sdk.mtype.log.DeviceLoggerFactory;
import com.newland.sdk.mtype.util.InnerUtils;
import com.newland.sdk.mtypex.AbstractDeviceModule;
import com.newland.sdk.utils.ISOUtils;

import java.io.File;
import java.util.Arrays;

public class ExternalPinpadInput extends AbstractDeviceModule implements
		ExtPinpadModule {

	/**
	 * 安卓上的 封装协议
	 */
	private PinpadTransport transport;

	private PinpadModel model = PinpadModel.SP;

	private static final String PARAMETER_FILE_DIR = "data" + File.separator
			+ "share" + File.separator + "ParameterFile" + File.separator;

	private static final byte FAILURE_CODE = 0x15;

	private DeviceLogger logger = DeviceLoggerFactory.getLogger("MEExternalPinInput");

	/**
	 * 初始化参数
	 */
	private PinpadInitExtParams initParams;

	private Context context;

	private int cachedKeyIndex = -1;

	private int cachedKeyIndex2 = -1;

	private int cachedCipherIndex = -1;

	private WorkingKeyType cachedWorkingKeyType = null;

	/**
	 * 默认是 1
	 */
	private static final int DEFAULT_FLAG = 1;

	public boolean isRestructureCommand() {

		this.logger.info("[isRestructureCommand]" + "pinpadInitExtParams:"
				+ this.initParams);

		if (this.initParams != null) {
			boolean isRestructureCommand = this.initParams.isRestructureCommand();
			this.logger.debug("[isRestructureCommand]isRestructureCommand:"
					+ isRestructureCommand);
			return isRestructureCommand;
		} else {
			return true;
		}

	}

	@Override
	public byte[] getDukptKsn(int dukptKeyIndex) {

		this.logger.debug("" + dukptKeyIndex);

		if (this.model == PinpadModel.SP) {
			throw new UnsupportedOperationException(
					"Don't support this method");
		}

		byte[] rspCode = null;
		try {
			byte[] reqCmd = { 0x33, 0x34 };
			byte[] reqData = new byte[1];
			reqData[0] = (byte) dukptKeyIndex;
			rspCode = transport.sendAndReceive(reqCmd, reqData, 2000, true);

			this.logger.debug(""
					+ (rspCode == null ? null : ISOUtils.hexString(rspCode)));

			if (rspCode == null || rspCode[0] == FAILURE_CODE) {
				throw new DeviceRTException(-103,
						"getDukptKsn failure,res="
								+ (rspCode == null ? "null" : InnerUtils
										.hexString(rspCode)));
			} else {
				transport.sendAck();
			}

			byte[] successPackage = { 0x33, 0x35 };
			if (Arrays.equals(new byte[] { rspCode[0], rspCode[1] },
					successPackage)) {
				if (Arrays.equals(new byte[] { rspCode[3], rspCode[4] },
						new byte[] { 0x30, 0x30 })) {
					byte[] result = new byte[10];
					int ldl = 5;
					System.arraycopy(rspCode, ldl, result, 0, 10);

					this.logger.debug("" + ISOUtils.hexString(result));
					return result;
				} else {

					this.logger.error("[getDukptKsn] error code:"
							+ InnerUtils.hexString(new byte[] { rspCode[3],
									rspCode[4] }));
					return null;
				}

			} else {
				this.logger.error("[getDukptKsn] message type error-------");
				return null;
			}

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public String getExModuleType() {
		return "EXTERNAL_PINPAD";
	}

	@Override
	public String getInfo(String infoValue) {

		/**
		 * 支持 VERSION、BAUDRATE、PORTTYPE 等
		 */

		this.logger.debug("[getInfo] key:" + infoValue);
		String key = infoValue.toUpperCase();

		// VERSION
		if ("VERSION".equals(key)) {
			return transport.queryVersion();
		} else

		if ("".equals(key)) {
			return getSn();
		}

		// BAUDRATE
		else if ("BAUDRATE".equals(key)) {
			try {
				String value = PropertiesUtils.getInstance(
						"",
						"/data/share/SDK_EXT_PINPAD/"
								+ "COMMParam.properties").getValue(
						"EXT_PARAM");

				if (value != null)
					return String.valueOf(Baudrate.valueOf(//
							value.split("\\|")[0]) // ext param
									.toValue());
			} catch (Exception e) {
				e.printStackTrace();
			}

			return "";

		} else

		// PORT_TYPE
		if ("PORTTYPE".equals(key)) {
			String value = PropertiesUtils.getInstance("",
					"/data/share/SDK_EXT_PINPAD/" + "COMMParam.properties")
					.getValue("EXT_PARAM");

			if (value != null)
				return value.split("\\|")[1]; // ext param

		}

		return null;
	}

	@Override
	public ModuleType getStandardModuleType() {

		// 没有标准的模块类型
		return null;
	}

	@Override
	public TusnData getTusnData(String randomNumber) {

		try {
			this.logger.debug("[getTusnData] random: " + randomNumber);

			String code = getVersion();

			this.logger.debug("version: " + code);

			if (code == null
					|| !(code.startsWith("") || code
							.startsWith("") || code.startsWith("") || code
							.startsWith(""))) {
				return null;
			}

			byte[] reqCmd = new byte[2];
			reqCmd[0] = '6';
			reqCmd[1] = '6';

			byte[] rspCode = null;

			rspCode = transport.sendAndReceive(reqCmd, null, 2000, true);

			this.logger.debug("[getTusnData] respCode: "
					+ (rspCode == null ? null : ISOUtils.hexString(rspCode)));

			if (rspCode == null || rspCode[0] == FAILURE_CODE) {
				throw new DeviceRTException(-103,
						"getTusnData failure, res="
								+ (rspCode == null ? "null" : InnerUtils
										.hexString(rspCode)));
			} else {
				transport.sendAck();
			}

			byte[] successPackage = { 0x36, 0x37 };

			if (Arrays.equals(new byte[] { rspCode[0], rspCode[1] },
					successPackage)) {
				if (Arrays.equals(new byte[] { rspCode[3], rspCode[4] },
						new byte[] { 0x30, 0x30 })) {

					byte[] data = new byte[rspCode[5]];
					System.arraycopy(rspCode, 6, data, 0, rspCode[5]);
					String tusn = new String(data);
					this.logger.debug("[getTusnData] tusn:" + tusn);
					if (randomNumber != null) {
						data = (tusn + randomNumber).getBytes("");
					} else {
						data = tusn.getBytes("");
					}
					byte[] tusnRan = new byte[32];
					int i = 0;
					System.arraycopy(data, 0, tusnRan, 0, data.length);
					byte[] temp = new byte[16];
					for (i = 0; i < 16; i++) {
						temp[i] = (byte) (tusnRan[i] ^ tusnRan[i + 16]);
					}
					byte[] xor = ISOUtils.hexString(temp).getBytes();
					byte[] tmp = new byte[16];
					System.arraycopy(xor, 0, tmp, 0, 16);
					byte[] encrypt;
					try {
						encrypt = encryptSm4Overseas(255, tmp, null, true);
					} catch (Exception e) {
						e.printStackTrace();
						return new TusnData("02", tusn, null);
					}
					Arrays.fill(temp, (byte) 0x00);
					for (i = 0; i < 16; i++) {
						temp[i] = (byte) (encrypt[i] ^ xor[i + 16]);
					}
					Arrays.fill(encrypt, (byte) 0x00);
					byte[] result = encryptSm4Overseas(255, temp, null, true);
					String string = ISOUtils.hexString(result).substring(0, 8);

					this.logger.debug("[getTusnData] encryptData: " + string);

					return new TusnData("02", tusn, string);

				} else {
					this.logger
							.error("[getTusnData] error code:"
									+ InnerUtils.hexString(new byte[] {
											rspCode[3], rspCode[4] }));
				}

			} else {
				this.logger.error("[getTusnData] message type error-------");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;

	}

	@Override
	public boolean init(PinpadInitExtParams params) {

		this.logger.debug("" + "[init] params:"
				+ (params == null ? "null" : params.toString()));

		// 清空所有缓存
		cachedKeyIndex = -1;
		cachedKeyIndex2 = -1;
		cachedCipherIndex = -1;
		cachedWorkingKeyType = null;

		// 缓存参数
		this.initParams = params;

		boolean isSuccess = transport.open(this.initParams,
				false);

		this.model = transport.getPinpadModel();

		return isSuccess;
	}

	@Override
	public boolean isStandardModule() {

		// 外置的密码键盘 不是标准的模块
		return false;
	}

	@Override
	public boolean ksnIncrease(int dukptKeyIndex) {

		this.logger.debug("[ksnIncrease] " + "dukptKeyIndex:" + dukptKeyIndex);

		if (this.model == PinpadModel.SP) {
			throw new UnsupportedOperationException(
					"Don't support this method");
		}

		byte[] rspCode = null;

		try {
			byte[] reqCmd = { 0x37, 0x67 };
			byte[] reqData = new byte[1];
			reqData[0] = (byte) dukptKeyIndex;
			rspCode = transport.sendAndReceive(reqCmd, reqData, 2000, true);

			this.logger.debug("[ksnIncrease] "
					+ "rspCode:"
					+ (rspCode == null ? null : ISOUtils.hexString(rspCode)));

			if (rspCode == null || rspCode[0] == FAILURE_CODE) {
				throw new DeviceRTException(-103,
						"ksnIncrease failure,res="
								+ (rspCode == null ? "null" : InnerUtils
										.hexString(rspCode)));
			} else {
				transport.sendAck();
			}

			byte[] successPackage = { 0x37, 0x68 };
			if (Arrays.equals(new byte[] { rspCode[0], rspCode[1] },
					successPackage)) {
				if (Arrays.equals(new byte[] { rspCode[3], rspCode[4] },
						new byte[] { 0x30, 0x30 })) {
					return true;
				} else {

					this.logger.error("[ksnIncrease] error code:"
							+ InnerUtils.hexString(new byte[] { rspCode[3],
									rspCode[4] }));
					return false;
				}

			} else {
				this.logger.error("[ksnIncrease] message type error-------");
				return false;
			}

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

	}

	@Override
	public boolean loadIPEK(LoadKeyMode loadKeyMode, int ipekIndex,
			byte[] ksn, byte[] encryptedIPEK, LoadDuktpExtParams params) {

		this.logger.debug("[loadIPEK] " + "loadKeyMode:" + loadKeyMode
				+ ";ipekIndex:" + ipekIndex + ""
				+ (ksn == null ? null : ISOUtils.hexString(ksn)) + ";encryptedIPEK length:"
				+ (encryptedIPEK == null ? null : encryptedIPEK.length));

		if (this.model == PinpadModel.SP) {
			throw new UnsupportedOperationException(
					"Don't support this method");
		}

		byte[] rspCode = null;

		try {
			byte[] reqCmd = { 0x37, 0x63 };
			byte[] reqData;

			int offset = 0;
			reqData = new byte[5 + encryptedIPEK.length + ksn.length];

			// 密钥加密方法
			if (loadKeyMode == LoadKeyMode.PLAIN) {
				reqData[offset++] = 0x00;
			} else {
				reqData[offset++] = (byte) params.getKekIndex();
			}

			// 目标密钥索引
			reqData[offset++] = (byte) ipekIndex;

			// 密钥数量
			reqData[offset++] = 0x01;

			// 加密密钥长度

			byte[] ekLen = InnerUtils.intToBytes(encryptedIPEK.length, 2,
					true);

			System.arraycopy(ekLen, 0, reqData, offset,
					ekLen.length);
			offset += ekLen.length;

			// 加密密钥
			System.arraycopy(encryptedIPEK, 0, reqData, offset,
					encryptedIPEK.length);
			offset += encryptedIPEK.length;

			// ksn
			System.arraycopy(ksn, 0, reqData, offset, ksn.length);
			offset += ksn.length;

			this.logger.debug("[loadIPEK]," + "reqData length:"
					+ reqData.length);
			rspCode = transport.sendAndReceive(reqCmd, reqData, 2000, true);

			this.logger.debug("[loadIPEK] rspCode:"
					+ (rspCode == null ? null : ISOUtils.hexString(rspCode)));

			if (rspCode == null || rspCode[0] == FAILURE_CODE) {
				throw new DeviceRTException(-103,
						"loadIPEK failure,res="
								+ (rspCode == null ? "null" : InnerUtils
										.hexString(rspCode)));
			} else {
				transport.sendAck();
			}

			byte[] successPackage = { 0x37, 0x64 };
			if (Arrays.equals(new byte[] { rspCode[0], rspCode[1] },
					successPackage)) {
				if (Arrays.equals(new byte[] { rspCode[3], rspCode[4] },
						new byte[] { 0x30, 0x30 })) {
					return true;
				} else {

					this.logger.error("[loadIPEK]"
							+ "error code:"
							+ InnerUtils.hexString(new byte[] { rspCode[3],
									rspCode[4] }));
					return false;
				}

			} else {
				this.logger.error("[loadIPEK] message type error-------");
				return false;
			}

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

	}

	@Override
	public boolean loadMasterKey(LoadKeyMode mkMode,
			AlgorithmMode algorithmMode, int masterIndex, byte[] data,
			byte[] checkValue, LoadMKExtParams params) {

		this.logger.debug("[loadMasterKey] pinpadModel:" + this.model
				+ ";mkMode:" + mkMode + "; algorithmMode:" + algorithmMode
				+ ";loadMKExtParams:" + params);

		this.logger.debug("[loadMasterKey] " + "masterIndex:" + masterIndex
				+ ";inputData length:" + (data == null ? null : data.length) + "; checkValue:"
				+ (checkValue == null ? null : ISOUtils.hexString(checkValue)));

		if (this.model == PinpadModel.SP) {
			if (masterIndex < 0
					|| masterIndex > 167) {
				this.logger
						.error("[loadMasterKey] Parameter error, master key is beyond the scope of 0-167.");
				return false;
			}

			if (data == null) {
				this.logger
						.error("[loadMasterKey] Parameter error, master key is null.");
				return false;
			}

			cachedKeyIndex = -1;
			cachedKeyIndex2 = -1;
			cachedCipherIndex = -1;
			cachedWorkingKeyType = null;

			switch (mkMode) {
			case PLAIN:
				if (writeMasterKey(data, masterIndex)) {
					return true;
				} else {
					this.logger
							.error("[loadMasterKey] load PLAIN master key failure.");
					return false;
				}
			case CUSTOM_ENCRYPT:

				// 密钥加密索引
				int transKeyIndex = params == null ? DEFAULT_FLAG : params
						.getKekIndex();
				// 使用加密方法加载主密钥
				if (loadEncryptedMasterKey(
						algorithmMode == null ? AlgorithmMode.DES : algorithmMode,
						data, masterIndex, transKeyIndex)) {
					return true;
				} else {
					this.logger
							.error("[loadMasterKey]load CUSTOM_ENCRYPT master key failure.");
					return false;
				}
			default:
				throw new UnsupportedOperationException(
						"Don`t support the loadkey mode");
			}

		} else if (this.model == PinpadModel.SP_OVERSEAS) {

			/**
			 * 如果校验值不为空，在密钥后面补充3字节校验值
			 */

			int offset = 0;
			byte[] result = null;
			byte[] reqCmd = { 0x35, 0x30 };
			switch (mkMode) {
			case PLAIN:

				byte[] reqData = new byte[(data.length + 6) + (checkValue == null || checkValue.length < 3 ? 0 : 3)];

				offset = 0;
				if (mkMode == LoadKeyMode.PLAIN) {
					reqData[offset++] = 0x00;
				}

				// 设置算法
				if (algorithmMode == null) {
					reqData[offset++] = 0x02;
				} else {
					switch (algorithmMode) {
					case SM4:
						reqData[offset++] = 0x03;
						break;
					case AES:
						reqData[offset++] = 0x01;
						break;
					default:
						reqData[offset++] = 0x02;
						break;
					}
				}

				// 密钥索引
				reqData[offset++] = 0x03;
				reqData[offset++] = (byte) masterIndex;

				// 主密钥长度
				byte[] masterkeyLen = InnerUtils.intToBytes(data.length, 2,
						true);

				System.arraycopy(masterkeyLen, 0, reqData, offset,
						masterkeyLen.length);
				offset += masterkeyLen.length;

				// 主密钥
				System.arraycopy(data, 0, reqData, offset,
						data.length);
				offset += data.length;

				if (checkValue != null && checkValue.length >= 3) {
					System.arraycopy(checkValue, 0, reqData, offset,
						checkValue.length >= 3 ? 3 : checkValue.length);
					offset += checkValue.length >= 3 ? 3 : checkValue.length;
				}
				result = transport.sendAndReceive(reqCmd, reqData, 2000, true);

				if (result == null || result[0] == FAILURE_CODE) {
					this.logger
							.error("[loadMasterKey]load master key failed,res="
									+ (result == null ? "null" : InnerUtils
											.hexString(result)));
					return false;
				} else {
					transport.sendAck();

				}

				byte[] successPackage = {};
				if (Arrays.equals(new byte[] { result[0], result[1] },
						successPackage)) {
					if (Arrays.equals(new byte[] { result[3], result[4] },
							new byte[] { 0x30, 0x30 })) {

						this.logger.debug("[loadMasterKey] load master key success" );
						return true;

					} else {

						String answerCode = new String(new byte[] { result[3],
								result[4] });
						String error = "Error";
						if ("02".equals(answerCode)) {
							error = "General error";
						} else if ("42".equals(answerCode)) {
							error = "bad key tag";
						} else if ("43".equals(answerCode)) {
							error = "bad key index";
						} else if ("45".equals(answerCode)) {
							error = "bad data length ";
						} else if ("46".equals(answerCode)) {
							error = "Invalid block";
						}

						this.logger
								.error("[loadMasterKey]load master key failure: AnswerCode = "
										+ answerCode
										+ "ERROR = "
										+ error
										+ ",res="
										+ (result == null ? "null" : InnerUtils
												.hexString(result)));
						return false;
					}
				}

				else {
					this.logger
							.error("[loadMasterKey]load master key failure,res="
									+ (result == null ? "null" : InnerUtils
											.hexString(result)));
					return false;
				}

			case CUSTOM_ENCRYPT:

				byte[] reqData2 = new byte[(data.length + 6) + (checkValue == null || checkValue.length < 3 ? 0 : 3)];
				offset = 0;

				switch (algorithmMode) {
				case SM4:
					offset = 1;
					reqData2[offset] = 0x03;
					break;
				case AES:
					offset = 1;
					reqData2[offset] = 0x01;
					break;
				default:
					offset = 1;
					reqData2[offset] = 0x02;
					break;
				}
				reqData2[0] = (byte) (params != null ? params.getKekIndex()
						: 1);
				reqData2[2] = 0x03;

				offset = 3;
				reqData2[offset++] = (byte) masterIndex;

				// 主密钥长度
				byte[] mkLen = InnerUtils.intToBytes(data.length, 2,
						true);

				System.arraycopy(mkLen, 0, reqData2, offset,
						mkLen.length);
				offset += mkLen.length;

				// 密钥
				System.arraycopy(data, 0, reqData2, offset, data.length);
				offset += data.length;


				if (checkValue != null && checkValue.length >= 3) {
					System.arraycopy(checkValue, 0, reqData2, offset,
						checkValue.length >= 3 ? 3 : checkValue.length);
					offset += checkValue.length >= 3 ? 3 : checkValue.length;
				}

				offset = 0;

				result = transport.sendAndReceive(reqCmd, reqData2, 2000, true);

				if (result == null || result[0] == FAILURE_CODE) {
					this.logger
							.error("[loadMasterKey]load encry master key failed,res="
									+ (result == null ? "null" : InnerUtils
											.hexString(result)));
					return false;
				} else {
					transport.sendAck();

				}

				successPackage = new byte[] {};
				if (Arrays.equals(new byte[] { result[0], result[1] },
						successPackage)) {
					if (Arrays.equals(new byte[] { result[3], result[4] },
							new byte[] { 0x30, 0x30 })) {

						this.logger.debug("[loadMasterKey]" + "load master key success" );

						return true;

					} else {

						String answerCode = new String(new byte[] { result[3],
								result[4] });
						String error = "Error";
						if ("02".equals(answerCode)) {
							error = "General error";
						} else if ("42".equals(answerCode)) {
							error = "bad key tag";
						} else if ("43".equals(answerCode)) {
							error = "bad key index";
						} else if ("45".equals(answerCode)) {
							error = "bad data length ";
						} else if ("46".equals(answerCode)) {
							error = "Invalid block";
						}

						this.logger
								.error("[loadMasterKey]load master key failure: AnswerCode = "
										+ answerCode
										+ "ERROR = "
										+ error
										+ ",res="
										+ (result == null ? "null" : InnerUtils
												.hexString(result)));
						return false;
					}
				}

				else {
					this.logger
							.error("[loadMasterKey]load master key failure,res="
									+ (result == null ? "null" : InnerUtils
											.hexString(result)));
					return false;
				}

			default:
				throw new UnsupportedOperationException(
						"Don`t support the loadkey mode");

			}

		}

		else {
			return true;
		}

	}

}
