package com.newland.sdk.me.module.externalPininput;

import android.content.Context;
import com.newland.sdk.module.externalPin.ExtPinpadModule;
import com.newland.sdk.module.externalPin.MessageExtParams;
import com.newland.sdk.module.font.FontUtils;
import com.newland.sdk.module.serialport.PinpadModel;
import com.newland.sdk.mtype.log.DeviceLogger;
import com.newland.sdk.mtype.log.DeviceLoggerFactory;
import com.newland.sdk.mtype.util.InnerUtils;
import com.newland.sdk.mtypex.BaseModule;
import com.newland.sdk.utils.ISOUtils;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 外接密码键盘密码输入模块，通过串口与密码键盘通信
 */
public class ExternalPinpadInput extends BaseModule implements ExtPinpadModule {
	private PinpadModel model = PinpadModel.SP;
	private static final String PARAMETER_FILE_DIR = "data" + File.separator
			+ "share" + File.separator + "ParameterFile" + File.separator;
	private static final int DEFAULT_FLAG = 1;
	private int cachedKeyIndex = -1;
	private PinpadTransport transport;
	private DeviceLogger logger = DeviceLoggerFactory.getLogger("MEExternalPinInput");
	private Context context;

	@Override
	public boolean showMessage(List<byte[]> inputData) {
		boolean isShowMessadeSuccess = false;
		try {
			if (inputData == null || inputData.size() < 1) {
				logger.error("[showMessage] inputData should not be null");
				return false;
			}

			if (model == PinpadModel.SP) {
				int index = 1;
				for (byte[] dataByte : inputData) {
					// Null or empty entries are skipped before the counter advances, so line
					// numbers count only the lines actually sent.
					if (dataByte == null || dataByte.length <= 0) {
						continue;
					}

					byte[] order = new byte[]{(byte) 0xC0, (byte) 0x02,
							(byte) 0x00, (byte) 0x0A, (byte) 0x00,
							(byte) 0x01};
					// 显示
					byte[] message = new byte[dataByte.length + 5];
					// Frame: ESC, 'D', one line-number digit, text, CR, LF. That is 5 bytes around
					// the text, e.g. 4 text bytes give 9.
					message[0] = 0x1B;
					message[1] = 'D';
					byte[] num = ("" + index).getBytes("gbk");
					// Only the first character of the index is sent, e.g. index 12 puts '1' in the
					// frame.
					message[2] = num[0];
					index++;
					System.arraycopy(dataByte, 0, message, 3, dataByte.length);
					message[message.length - 2] = 0x0D; // 回车
					message[message.length - 1] = 0x0A; // 换行

					// 向密码键盘发送要求显示信息的指令
					byte[] rspShowMsgEncode = transport.sendCommand(null, message, 2000, true);
					if (rspShowMsgEncode == null) {
						logger.error("[showMessage] Serial port communication failure");
						return false;
					}
					// 发送确认显示命令
					byte[] rspShowMsgCode = transport.sendRawCommand(order, 2000);
					logger.debug(
							"[showMessage] rspShowMsgCode=" + (rspShowMsgCode == null ? null : InnerUtils.hexString(rspShowMsgCode)));
					// A missing confirmation reply does not fail the call; the next line is still
					// sent.
					if (rspShowMsgCode == null) {
						continue;
					}
					// 应答最后一个字节为0xAA表示显示成功
					byte[] last = new byte[1];
					last[0] = rspShowMsgCode[rspShowMsgCode.length - 1];
					// Only the last byte of the reply is checked.
					if (!Arrays.equals(last, new byte[]{(byte) 0xAA})) {
						return false;
					}
				}
				// Reached when every line was confirmed or skipped. A list of only empty entries
				// also ends here with true.
				isShowMessadeSuccess = true;
			} else if (model == PinpadModel.SP_OVERSEAS) {
				// The default locale's country picks the frame layout, not the pinpad itself.
				boolean isCHina = Locale.getDefault().getCountry().equalsIgnoreCase("CN");
				if (isCHina) {
					// 国内版
					byte[] order = new byte[]{(byte) 0x38, (byte) 0x34};
					byte[] finalReqData = null;
					if (inputData == null) {
						return false;
					}
					if (inputData.size() == 1) {
						// A length is never negative, so only null is rejected. An empty array is
						// sent with a length field of 0.
						if ((inputData.get(0) == null) || inputData.get(0).length < 0) {
							return false;
						}
						// Frame: 0x01 0x00 0x00, a 2-byte length, then the text, e.g. 3 text bytes
						// give length 3 and an 8-byte frame.
						byte[] finalReqData1 = new byte[5 + inputData.get(0).length];
						finalReqData1[0] = 0x01;
						finalReqData1[1] = 0x00;
						finalReqData1[2] = 0x00;
						byte[] b = InnerUtils.intToBytes(inputData.get(0).length, 2, true);
						System.arraycopy(b, 0, finalReqData1, 3, 2);
						System.arraycopy(inputData.get(0), 0, finalReqData1, 5, inputData.get(0).length);
						byte[] result = transport.sendCommand(order, finalReqData1, 2000, true);
						// An empty reply throws here and ends in the catch, which returns false.
						if (result != null && result[0] == 0x06) {
							return true;
						} else {
							logger.error("[showMessage] failure, the result:" + (result == null ? "null" : InnerUtils.hexString(result)));
							return false;
						}
					} else if (inputData.size() == 2) {
						// 两行之间以0x1C分隔
						if ((inputData.get(0) == null) || inputData.get(0).length < 0) {
							if ((inputData.get(1) == null) || inputData.get(1).length < 0) {
								return false;
							}
							finalReqData = new byte[5 + 1 + inputData.get(1).length];
							finalReqData[0] = 0x01;
							finalReqData[1] = 0x00;
							finalReqData[2] = 0x00;
							byte[] b = InnerUtils.intToBytes(inputData.get(1).length + 1, 2, true);
							System.arraycopy(b, 0, finalReqData, 3, 2);
							finalReqData[5] = 0x1c;
							System.arraycopy(inputData.get(1), 0, finalReqData, 5 + 1, inputData
									.get(1).length);
						} else {
							if ((inputData.get(1) == null) || inputData.get(1).length < 0) {
								finalReqData = new byte[5 + inputData.get(0).length];
								finalReqData[0] = 0x01;
								finalReqData[1] = 0x00;
								finalReqData[2] = 0x00;
								byte[] b = InnerUtils.intToBytes(inputData.get(0).length, 2, true);
								System.arraycopy(b, 0, finalReqData, 3, 2);
								System.arraycopy(inputData.get(0), 0, finalReqData, 5, inputData
										.get(0).length);
							} else {
								// The length covers both lines plus the separator, e.g. 3 and 4
								// bytes give length 8 and a 13-byte frame.
								finalReqData = new byte[5 + inputData.get(0).length + 1 + inputData
										.get(1).length];
								finalReqData[0] = 0x01;
								finalReqData[1] = 0x00;
								finalReqData[2] = 0x00;
								byte[] b = InnerUtils.intToBytes(inputData.get(0).length + inputData.get(1).length + 1, 2, true);
								System.arraycopy(b, 0, finalReqData, 3, 2);
								System.arraycopy(inputData.get(0), 0, finalReqData, 5, inputData.get(0).length);
								finalReqData[5 + inputData.get(0).length] = 0x1c;
								System.arraycopy(inputData.get(1), 0, finalReqData, 5 + inputData.get(0).length + 1, inputData
										.get(1).length);
							}

						}
						byte[] result = transport.sendCommand(order, finalReqData, 2000, true);
						if (result != null && result[0] == 0x06) {
							return true;
						} else {
							logger.error("[showMessage] failure, the result:" + (result == null ? "null" : InnerUtils.hexString(result)));
							return false;
						}
					} else {
						// This layout takes at most two lines.
						return false;
					}
				} else {
					byte[] order = new byte[]{(byte) 0x33, (byte) 0x43};

					// bc is the running frame size. Each line adds its bytes plus a trailing 0x1C,
					// and an empty line adds only 0x1C, e.g. ["AB", null] gives 'A' 'B' 1C 1C, 4
					// bytes.
					int bc = 0;
					byte[] finalReqData = null;
					// 每行数据后追加0x1C分隔符，依次拼接
					for (byte[] msg : inputData) {
						byte[] reqData = null;
						if (msg == null || msg.length <= 0) {
							reqData = new byte[]{0x1C};
							bc++;
						} else {
							reqData = new byte[msg.length + 1];
							System.arraycopy(msg, 0, reqData, 0, msg.length);
							bc += msg.length;
							byte[] b = new byte[]{0x1C};
							System.arraycopy(b, 0, reqData, msg.length, 1);
							bc += 1;
						}
						if (finalReqData == null || finalReqData.length <= 0) {
							logger.debug("[showMessage] offset2======" + bc);
							finalReqData = new byte[bc];
							System.arraycopy(reqData, 0, finalReqData, 0, reqData.length);
							logger.debug("[showMessage] finalReqData=" + InnerUtils.hexString(finalReqData));
						} else {
							logger.debug("[showMessage] offset2======" + bc);
							// The frame is regrown for each line by copying the previous bytes
							// into a bigger array.
							byte[] lastData = new byte[finalReqData.length];
							System.arraycopy(finalReqData, 0, lastData, 0, finalReqData.length);
							logger.debug("[showMessage] lastData=" + InnerUtils.hexString(lastData));
							finalReqData = new byte[bc];
							System.arraycopy(lastData, 0, finalReqData, 0, lastData.length);
							logger.debug("[showMessage] finalReqData1=" + InnerUtils.hexString(finalReqData));
							System.arraycopy(reqData, 0, finalReqData, lastData.length, reqData.length);
							logger.debug("[showMessage] finalReqData2=" + InnerUtils.hexString(finalReqData));
						}
					}
					byte[] result = transport.sendCommand(order, finalReqData, 2000, true);
					if (result != null && result[0] == 0x06) {
						return true;
					} else {
						logger.error("[showMessage] Show message failure, the result:" + (result == null ? "null" : InnerUtils.hexString(result)));
						return false;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isShowMessadeSuccess;
	}

	@Override
	public boolean showMessage(List<String> messageList,
	                           MessageExtParams messageExtParams) {
		boolean isShowMessadeSuccess = false;

		try {
			if (messageList == null || messageList.size() < 1) {
				logger.error("[showMessage] inputData should not be null.");
				return false;
			}
			if (model == PinpadModel.SP) {

				// This is thrown inside the try, so the catch below turns it into a false return.
				throw new UnsupportedOperationException("Don't support this method [showMessage2].");

			} else if (model == PinpadModel.SP_OVERSEAS) {

				String version = getVersion();
				// This is a plain string comparison, so "V04.00.02" is rejected and "V04.00.10"
				// passes. A null version is let through.
				if (version != null
						&& "V04.00.03".compareTo(version) > 0) {
					throw new UnsupportedOperationException(
							"Don't support this method [showMessage2], the version must be greater than or equal to V04.00.03.");
				}

				byte[] order = new byte[]{(byte) 0x33, (byte) 0x36};
				byte[] finalReqData;
				byte[] lineArr1 = new byte[0];
				byte[] lineArr2 = new byte[0];
				int line1Len2 = 0;
				int line2Len2 = 0;
				FontUtils fontUtils = new FontUtils();
				if (messageList.size() == 1) {
					if ((messageList.get(0) == null) || (messageList.get(0).length() <= 0)) {
						line1Len2 = 0;
						line2Len2 = 0;
						lineArr1 = new byte[0];
					} else {
						CodedMessage pr = parseMessageLine(messageList.get(0));
						lineArr1 = fontUtils.getDot_16x16(context, pr.getText());
						line1Len2 = pr.getCode();
						logger.debug("[showMessage] line1Len:" + line1Len2 + ", line1:" + pr.getText() + ", dot:" + ISOUtils.hexString(lineArr1));
					}
				} else if (messageList.size() == 2) {

					if ((messageList.get(0) == null) || (messageList.get(0).length() <= 0)) {
						line1Len2 = 0;
						lineArr1 = new byte[0];
					} else {
						CodedMessage pr = parseMessageLine(messageList.get(0));
						lineArr1 = fontUtils.getDot_16x16(context, pr.getText());
						line1Len2 = pr.getCode();
						logger.debug("[showMessage] line1Len:" + line1Len2 + ", line1:" + pr.getText() + ", dot:" + ISOUtils.hexString(lineArr1));
					}

					if ((messageList.get(1) == null) || (messageList.get(1).length() <= 0)) {
						line2Len2 = 0;
						lineArr2 = new byte[0];
					} else {
						CodedMessage pr = parseMessageLine(messageList.get(1));
						lineArr2 = fontUtils.getDot_16x16(context, pr.getText());
						line2Len2 = pr.getCode();
						logger.debug("[showMessage] line2Len:" + line2Len2 + ", line2Len:" + pr.getText() + ", dot:" + ISOUtils.hexString(lineArr2));
					}
				} else {
					line1Len2 = 0;
					line2Len2 = 0;
				}

				// 格式：行1长度 行2长度 行1点阵 0x1C 行2点阵 0x1C
				finalReqData = new byte[1 + 1 + lineArr1.length + 1 + lineArr2.length + 1];
				// The cast keeps only the low 8 bits of the code from parseMessageLine.
				finalReqData[0] = (byte) line1Len2;
				finalReqData[1] = (byte) line2Len2;

				if (lineArr1.length == 0) {
					finalReqData[2] = 0x1C;
				} else {
					System.arraycopy(lineArr1, 0, finalReqData, 2, lineArr1.length);
					finalReqData[2 + lineArr1.length] = 0x1C;
				}
				if (lineArr2.length == 0) {
					finalReqData[2 + lineArr1.length + 1 + lineArr2.length] = 0x1C;
				} else {
					System.arraycopy(lineArr2, 0, finalReqData, 2 + lineArr1.length + 1, lineArr2.length);
					finalReqData[2 + lineArr1.length + 1 + lineArr2.length] = 0x1C;
				}

				byte[] result = transport.sendCommand(order, finalReqData, 2000, true);
				if (result == null || result[0] != 0x06) {
					logger.error("[showMessage] Show message failure, the result:" + (result == null ? "null" : InnerUtils.hexString(result)));
					return false;
				} else {
					// The transport is reset only after an acknowledged display.
					transport.reset();
					return true;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return isShowMessadeSuccess;
	}

	/**
	 * Pairs the text to render with the code placed in that line's first frame byte.
	 */
	private class CodedMessage {
		private String Text;
		private int Code;

		public CodedMessage(String text, int code) {
			Text = text;
			Code = code;
		}

		public String getText() {
			return Text;
		}

		public int getCode() {
			return Code;
		}

	}

}
