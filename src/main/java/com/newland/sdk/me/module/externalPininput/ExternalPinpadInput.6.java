package com.newland.sdk.me.module.externalPininput;

import android.content.Context;
import com.newland.sdk.module.externalPin.ExtPinpadModule;
import com.newland.sdk.module.pin.AlgorithmMode;
import com.newland.sdk.module.pin.CipherExtParams;
import com.newland.sdk.module.pin.CipherMode;
import com.newland.sdk.module.pin.CipherResult;
import com.newland.sdk.module.pin.KeyManagement;
import com.newland.sdk.module.pin.KeyType;
import com.newland.sdk.module.pin.WorkingKeyType;
import com.newland.sdk.module.serialport.PinpadModel;
import com.newland.sdk.mtype.DeviceRTException;
import com.newland.sdk.mtype.log.DeviceLogger;
import com.newland.sdk.mtype.log.DeviceLoggerFactory;
import com.newland.sdk.mtype.util.InnerUtils;
import com.newland.sdk.mtypex.AbstractModule;
import com.newland.sdk.utils.ISOUtils;
import java.util.Arrays;

public class ExternalPinpadInput extends AbstractModule
		implements ExtPinpadModule {
	private static int defaultKeyIndex = 0;
	private PinpadModel model = PinpadModel.SP;
	private DeviceLogger logger = DeviceLoggerFactory.getLogger("MEExternalPinInput");
	private Context context ;
	private int cachedKeyIndex = -1;
	private int cachedKeyIndex2 = -1;
	private int cachedCipherIndex = -1;
	private WorkingKeyType cachedWorkingKeyType = null;

	private PinpadTransport transport;
	public PinpadTransport getSerialChannel(){
		return transport;
	}

	@Override
	public boolean checkKeyIsExist(KeyType keyType, AlgorithmMode algorithmMode, int keyIndex, byte[] checkValue) {
		this.logger.debug("[checkKeyIsExist] keyType:" + keyType + ";algorithmMode:" + algorithmMode + ";keyIndex:" + keyIndex + ";checkValue:" + (checkValue == null?null:ISOUtils.hexString(checkValue)));
		byte[] response;
		if(this.model == PinpadModel.SP) {
			throw new UnsupportedOperationException("Don\'t support this method");
		} else {
			// key slot type sent to the pinpad
			int checkKeyIndex = 3;
			switch(keyType) {
				case PIN_KEY:
					if(algorithmMode == AlgorithmMode.DES) {
						checkKeyIndex = 1;
					} else if(algorithmMode == AlgorithmMode.SM4) {
						checkKeyIndex = 9;
					} else if(algorithmMode == AlgorithmMode.AES) {
						checkKeyIndex = 5;
					} else {
						checkKeyIndex = 0;
					}
					break;
				case MAC_KEY:
					if(algorithmMode == AlgorithmMode.DES) {
						checkKeyIndex = 2;
					} else if(algorithmMode == AlgorithmMode.SM4) {
						checkKeyIndex = 10;
					} else if(algorithmMode == AlgorithmMode.AES) {
						checkKeyIndex = 6;
					} else {
						checkKeyIndex = 0;
					}
					break;
				case TRACK_KEY:
					if(algorithmMode == AlgorithmMode.DES) {
						checkKeyIndex = 3;
					} else if(algorithmMode == AlgorithmMode.SM4) {
						checkKeyIndex = 11;
					} else if(algorithmMode == AlgorithmMode.AES) {
						checkKeyIndex = 7;
					} else {
						checkKeyIndex = 0;
					}
					break;
				case MASTER_KEY:
					if(algorithmMode == AlgorithmMode.DES) {
						checkKeyIndex = 0;
					} else if(algorithmMode == AlgorithmMode.SM4) {
						checkKeyIndex = 8;
					} else if(algorithmMode == AlgorithmMode.AES) {
						checkKeyIndex = 4;
					} else {
						checkKeyIndex = 0;
					}
					break;
				default:
					throw new UnsupportedOperationException("Don\'t support this KeyType:" + keyType);
			}

			response = new byte[]{53, 50};
			byte[] bodyData = new byte[]{(byte)keyIndex, (byte)checkKeyIndex};
			byte[] returnData = this.transport.sendCommand(response, bodyData, 2000, true);
			this.logger.debug("[checkKeyIsExist] check key is exist rspCode:" + (returnData == null?null:ISOUtils.hexString(returnData)));
			if(returnData != null && (returnData[0] != 21)) {
				this.transport.reset();

				byte[] OK = new byte[]{returnData[0], returnData[1]};
				if(Arrays.equals(OK, new byte[0])) {
					if(returnData.length > 4) {
						return true;
					}

					this.logger.error("the key doesn\'t exist");
					return false;
				} else {
					this.logger.error("[checkKeyIsExist],message type error");
					return false;
				}
			} else {
				throw new DeviceRTException(-103, "check key is exist failure,res=" + (returnData == null?"null":InnerUtils.hexString(returnData)));
			}
		}
	}

	@Override
	public boolean clearScreen() {
		try {
			if(this.model == PinpadModel.SP) {
				byte[] OK1 = new byte[0];
				if(null == this.transport.sendCommand(null, OK1, 2000, true)) {
					this.logger.error("[clearScreen] Serial port communication failure");
					return false;
				}

				byte[] e = this.transport.receive(new byte[0], 2000);
				if(e != null && Arrays.equals(new byte[]{e[e.length - 1]}, new byte[]{-86})) {
					return true;
				}
			} else if(this.model == PinpadModel.SP_OVERSEAS) {
				byte[] data = new byte[]{52, 101};
				byte[] response = this.transport.sendCommand(data, null, 2000, true);
				if(response != null && response[0] == 6) {
					this.transport.reset();
					return true;
				}

				this.logger.error("[clearScreen] Clear screen failure,response code:" + (response == null?"null":InnerUtils.hexString(response)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	@Override
	public CipherResult decrypt(KeyManagement keyManagement, AlgorithmMode algorithmMode, CipherMode cipherMode, int masterKeyIndex, int workingKeyIndex, byte[] inputData, CipherExtParams params) {
		this.logger.debug("[decrypt] keyManagement:" + keyManagement + ";algorithmMode:" + algorithmMode + ";cipherMode:" + cipherMode + ";masterKeyIndex:" + masterKeyIndex + ";workingKeyIndex:" + workingKeyIndex);
		this.logger.debug("[decrypt] params:" + params + "input:" + (inputData == null?null:ISOUtils.hexString(inputData)));
		if(params == null || params.getCbcInit() == null) {
			params = new CipherExtParams();
			switch (algorithmMode) {
				case SM4:
				case AES:
					params.setCbcInit(new byte[16]);
					break;
				case DES:
					params.setCbcInit(new byte[8]);
					break;
				default:
					break;
			}
		}

		if(this.model == PinpadModel.SP) {
			if (cipherMode == CipherMode.CBC) {
				logger.error("");
				throw new UnsupportedOperationException(" Don`t support CBC way.");
			} else if (inputData != null && inputData.length >= 1) {
				String workingKeyData;
				int switchW = 50;
				// working key index 199 selects the data encryption key, any other the track key
				if (algorithmMode == AlgorithmMode.DES) {
					this.activeWorkingKey(49, masterKeyIndex, defaultKeyIndex);
					workingKeyData = getWorkingKeyData(masterKeyIndex, workingKeyIndex == 199 ? "DATAENCRY" : "TRACK");
					switchW = 49;
				} else if (algorithmMode == AlgorithmMode.SM4) {
					this.activeWorkingKey(50, masterKeyIndex, defaultKeyIndex);
					workingKeyData = getWorkingKeyData(masterKeyIndex, workingKeyIndex == 199 ? "DATAENCRY_SM4" : "TRACK_SM4");
				} else {
					workingKeyData = "";
					switchW = 49;
				}
				logger.debug("[decrypt]wkData:" + workingKeyData);
				if (workingKeyData == null || workingKeyData.length() == 0) {
					logger.error("Don`t exist the workingkey");
					return null;
				}
				if (!this.loadWorkingKeyIfChanged(switchW, masterKeyIndex, defaultKeyIndex, InnerUtils.hex2byte(workingKeyData), WorkingKeyType.TRACK)) {
					logger.error("[decrypt]Don`t exist the workingkey");
					return null;
				}

				cachedKeyIndex = -1;
				cachedKeyIndex2 = -1;
				cachedCipherIndex = -1;
				cachedWorkingKeyType = null;

				logger.debug("[decrypt]input length:" + inputData.length + "input data:" + (inputData == null ? null : InnerUtils.hexString(inputData)));
				String dataToDecry = transport.padDesData(inputData) == null ? null : InnerUtils.hexString(transport.padDesData(inputData));

				logger.debug("[decrypt]dataToDecry src:" + dataToDecry);
				String proDesEncry;
				if (algorithmMode == AlgorithmMode.DES) {
					proDesEncry = "";

					for (int outData = 0; outData < dataToDecry.length() / 16; ++outData) {
						byte[] input = InnerUtils.hex2byte(dataToDecry.substring(outData * 16, (outData + 1) * 16));
						logger.debug("[decrypt]input" + (input == null ? null : InnerUtils.hexString(input)));
						byte[] outData1 = this.desDecrypt(algorithmMode, masterKeyIndex, input);
						if (outData1 == null) {
							this.logger.error("[decrypt]ECB proDesEncry 0x31 return null");
							return null;
						}
						proDesEncry = proDesEncry + InnerUtils.hexString(outData1);
						this.logger.debug("[decrypt]outData" + proDesEncry);
					}

					if (proDesEncry != null && proDesEncry != "") {
						return new CipherResult(InnerUtils.hex2byte(proDesEncry), null);
					} else {
						return null;
					}
				} else if (algorithmMode == AlgorithmMode.SM4) {
					proDesEncry = "";

					for (int outData = 0; outData < dataToDecry.length() / 32; ++outData) {
						byte[] input = InnerUtils.hex2byte(dataToDecry.substring(outData * 32, (outData + 1) * 32));
						logger.debug("[decrypt]input" + (input == null ? null : InnerUtils.hexString(input)));
						byte[] outData1 = this.desDecrypt(algorithmMode, masterKeyIndex, input);
						if (outData1 == null) {
							this.logger.error("[decrypt]ECB proDesEncry 0x32 return null");
							return null;
						}
						proDesEncry = proDesEncry + InnerUtils.hexString(outData1);
						this.logger.debug("[decrypt]outData" + proDesEncry);
					}

					if (proDesEncry != null && proDesEncry != "") {
						return new CipherResult(InnerUtils.hex2byte(proDesEncry), null);
					} else {
						return null;
					}
				} else {
					return null;
				}
			} else {
				logger.error("[decrypt]inputData should not be null.");
				return null;
			}
		} else if (this.model == PinpadModel.SP_OVERSEAS) {
			String dataToDecry = transport.padDesData(inputData) == null ? null : InnerUtils.hexString(transport.padDesData(inputData));

			String dataToDecryBatch;
			byte[] cbcIv;
			byte[] temp;
			byte[] outData;
			if (algorithmMode == AlgorithmMode.SM4) {
				dataToDecry = transport.padSm4Data(inputData) == null ? null : InnerUtils.hexString(transport.padSm4Data(inputData));
				switch (cipherMode) {
					case ECB:
						if (dataToDecry.length() > 7968) {
							dataToDecryBatch = "";

							for (int i = 0; i < dataToDecry.length() / 7968; ++i) {
								temp = InnerUtils.hex2byte(dataToDecry.substring(i * 7968, (i + 1) * 7968));
								this.logger.debug("[decrypt]input" + (temp == null ? null : InnerUtils.hexString(temp)));
								outData = this.encryptSm4Overseas( workingKeyIndex, temp, null, false);
								if (outData == null) {
									this.logger.error("[decrypt]ECB proDesEncry 0x31 return null");
									return null;
								}

								dataToDecryBatch = dataToDecryBatch + InnerUtils.hexString(outData);
								this.logger.debug("[decrypt]outData" + dataToDecryBatch.length());
							}

							if (dataToDecry.length() / 7968 * 7968 != dataToDecry.length()) {
								temp = InnerUtils.hex2byte(dataToDecry.substring(dataToDecry.length() / 7968 * 7968, dataToDecry.length()));
								this.logger.error("[decrypt]ECB---" + temp.length);
								this.logger.debug("[decrypt]input" + (temp == null ? null : InnerUtils.hexString(temp)));
								outData = this.encryptSm4Overseas( workingKeyIndex, temp, null, false);
								if (outData == null) {
									this.logger.error("[decrypt]ECB proDesEncry 0x31 return null");
									return null;
								}

								dataToDecryBatch = dataToDecryBatch + InnerUtils.hexString(outData);
								this.logger.debug("[decrypt]outData" + dataToDecryBatch.length());
							}

							if (dataToDecryBatch != null && dataToDecryBatch != "") {
								this.logger.debug("[decrypt]outData" + dataToDecryBatch);
								return new CipherResult(InnerUtils.hex2byte(dataToDecryBatch), null);
							}

							return null;
						} else {
							outData = this.encryptSm4Overseas( workingKeyIndex, inputData, null, false);
							if (outData == null) {
								this.logger.error("[decrypt]ECB proDesEncry 0x31 return null");
								return null;
							}
							return new CipherResult(outData, null);
						}
					case CBC:
						cbcIv = params.getCbcInit();
						if (dataToDecry.length() > 7968) {
							dataToDecryBatch = "";

							for (int i = 0; i < dataToDecry.length() / 7968; ++i) {
								temp = InnerUtils.hex2byte(dataToDecry.substring(i * 7968, (i + 1) * 7968));
								this.logger.debug("[decrypt]input" + (temp == null ? null : InnerUtils.hexString(temp)));
								outData = this.encryptSm4Overseas( workingKeyIndex, temp, cbcIv, false);
								if (outData == null) {
									this.logger.error("[decrypt]ECB proDesEncry 0x31 return null");
									return null;
								}

								dataToDecryBatch = dataToDecryBatch + InnerUtils.hexString(outData);
								cbcIv = new byte[16];
								System.arraycopy(temp, temp.length - 16, cbcIv, 0, 16);
								this.logger.debug("[decrypt]outData" + dataToDecryBatch.length());
							}

							if (dataToDecry.length() / 7968 * 7968 != dataToDecry.length()) {
								temp = InnerUtils.hex2byte(dataToDecry.substring(dataToDecry.length() / 7968 * 7968, dataToDecry.length()));
								this.logger.error("[decrypt]ECB---" + temp.length);
								this.logger.debug("[decrypt]input" + (temp == null ? null : InnerUtils.hexString(temp)));
								outData = this.encryptSm4Overseas( workingKeyIndex, temp, cbcIv, false);
								if (outData == null) {
									this.logger.error("[decrypt]ECB proDesEncry 0x31 return null");
									return null;
								}

								dataToDecryBatch = dataToDecryBatch + InnerUtils.hexString(outData);
								this.logger.debug("[decrypt]outData" + dataToDecryBatch.length());
							}

							if (dataToDecryBatch != null && dataToDecryBatch != "") {
								this.logger.debug("[decrypt]outData" + dataToDecryBatch);
								return new CipherResult(InnerUtils.hex2byte(dataToDecryBatch), null);
							} else {
								return null;
							}
						} else {
							outData = this.encryptSm4Overseas( workingKeyIndex, inputData, cbcIv, false);
							if (outData == null) {
								this.logger.error("[decrypt]ECB proDesEncry 0x31 return null");
								return null;
							}
							return new CipherResult(outData, null);
						}
					default:
						return null;
				}
			} else {
				dataToDecryBatch = dataToDecry;
				switch (cipherMode) {
					case ECB:
						if (dataToDecry.length() > 7968) {
							dataToDecry = "";

							for (int i = 0; i < dataToDecryBatch.length() / 7968; ++i) {
								temp = InnerUtils.hex2byte(dataToDecryBatch.substring(i * 7968, (i + 1) * 7968));
								this.logger.debug("[decrypt]input" + (temp == null ? null : InnerUtils.hexString(temp)));
								if (keyManagement == KeyManagement.DUKPT) {
									outData = this.encryptDukptOverseas( workingKeyIndex, temp, null, false);
								} else {
									outData = this.encryptDesOverseas(workingKeyIndex, temp, null, false);
								}

								if (outData == null) {
									this.logger.error("[decrypt]ECB proDesEncry 0x31 return null");
									return null;
								}

								dataToDecry = dataToDecry + InnerUtils.hexString(outData);
								this.logger.debug("[decrypt]outData" + dataToDecry.length());
							}

							if (dataToDecryBatch.length() / 7968 * 7968 != dataToDecryBatch.length()) {
								temp = InnerUtils.hex2byte(dataToDecryBatch.substring(dataToDecryBatch.length() / 7968 * 7968, dataToDecryBatch.length()));
								this.logger.error("[decrypt]ECB---" + temp.length);
								this.logger.debug("[decrypt]input" + (temp == null ? null : InnerUtils.hexString(temp)));
								if (keyManagement == KeyManagement.DUKPT) {
									outData = this.encryptDukptOverseas( workingKeyIndex, temp, null, false);
								} else {
									outData = this.encryptDesOverseas( workingKeyIndex, temp, null, false);
								}

								if (outData == null) {
									this.logger.error("[decrypt]ECB proDesEncry 0x31 return null");
									return null;
								}

								dataToDecry = dataToDecry + InnerUtils.hexString(outData);
								this.logger.debug("[decrypt]outData" + dataToDecry.length());
							}

							if (dataToDecry != null && dataToDecry != "") {
								this.logger.debug("[decrypt]outData" + dataToDecry);
								return new CipherResult(InnerUtils.hex2byte(dataToDecry), null);
							}

							return null;
						} else {
							if (keyManagement == KeyManagement.DUKPT) {
								outData = this.encryptDukptOverseas(workingKeyIndex, inputData, null, false);
							} else {
								outData = this.encryptDesOverseas( workingKeyIndex, inputData, null, false);
							}

							if (outData == null) {
								this.logger.error("[decrypt]ECB proDesEncry 0x31 return null");
								return null;
							}
							return new CipherResult(outData, null);
						}
					case CBC:
						cbcIv = params.getCbcInit();
						if (dataToDecry.length() > 7968) {
							dataToDecry = "";

							for (int i = 0; i < dataToDecryBatch.length() / 7968; ++i) {
								temp = InnerUtils.hex2byte(dataToDecryBatch.substring(i * 7968, (i + 1) * 7968));
								this.logger.debug("[decrypt]input" + (temp == null ? null : InnerUtils.hexString(temp)));
								if (keyManagement == KeyManagement.DUKPT) {
									outData = this.encryptDukptOverseas( workingKeyIndex, temp, cbcIv, false);
								} else {
									outData = this.encryptDesOverseas(workingKeyIndex, temp, cbcIv, false);
								}

								if (outData == null) {
									this.logger.error("[decrypt]ECB proDesEncry 0x31 return null");
									return null;
								}

								dataToDecry = dataToDecry + InnerUtils.hexString(outData);
								this.logger.debug("[decrypt]outData" + dataToDecry.length());
								cbcIv = new byte[8];
								System.arraycopy(outData, outData.length - 8, cbcIv, 0, 8);
								this.logger.debug("[decrypt]i:" + i + "--cbcIv:" + ISOUtils.hexString(cbcIv));
							}

							if (dataToDecryBatch.length() / 7968 * 7968 != dataToDecryBatch.length()) {
								temp = InnerUtils.hex2byte(dataToDecryBatch.substring(dataToDecryBatch.length() / 7968 * 7968, dataToDecryBatch.length()));
								this.logger.error("[decrypt]ECB---" + temp.length);
								this.logger.debug("[decrypt]input" + (temp == null ? null : InnerUtils.hexString(temp)));
								if (keyManagement == KeyManagement.DUKPT) {
									outData = this.encryptDukptOverseas( workingKeyIndex, temp, cbcIv, false);
								} else {
									outData = this.encryptDesOverseas(workingKeyIndex, temp, cbcIv, false);
								}

								if (outData == null) {
									this.logger.error("[decrypt]ECB proDesEncry 0x31 return null");
									return null;
								}

								dataToDecry = dataToDecry + InnerUtils.hexString(outData);
								this.logger.debug("[decrypt]outData" + dataToDecry.length());
							}

							if (dataToDecry != null && dataToDecry != "") {
								this.logger.debug("[decrypt]outData" + dataToDecry);
								return new CipherResult(InnerUtils.hex2byte(dataToDecry), null);
							} else {
								return null;
							}
						} else {
							if (keyManagement == KeyManagement.DUKPT) {
								outData = this.encryptDukptOverseas( workingKeyIndex, inputData, cbcIv, false);
							} else {
								outData = this.encryptDesOverseas( workingKeyIndex, inputData, cbcIv, false);
							}

							if (outData == null) {
								this.logger.error("[decrypt]ECB proDesEncry 0x31 return null");
								return null;
							}
							return new CipherResult(outData, null);
						}
					default:
						return null;
				}
			}
		} else {
			return null;
		}
	}

}
