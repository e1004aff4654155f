package com.tormerix.services;

import android.webkit.JavascriptInterface;

import com.tormerix.aidl.OnPinInputListener;
import com.tormerix.base.activity.BaseBinder;
import com.tormerix.define.SdkConfig;
import com.tormerix.log.SdkLog;
import com.tormerix.utils.FileUtils2;
import com.tormerix.utils.GlobalConfig;
import com.tormerix.utils.HexUtil2;
import com.tormerix.utils.KeyStore2;
import com.tormerix.utils.TlvUtil2;
import com.pos.sdk.security.PosSecurityManager;

import java.io.File;
import java.io.IOException;

// This file shows part of the PinpadBinder class: the methods that load master, PIN and TD keys
// by area, the serial number key, RSA keys, and the pinpad layout, mode and sound settings.
// Members used here and declared elsewhere in the class:
//   private boolean LoadTlkOfArea(int area)
//   private boolean LoadTlkSM4OfArea(int area)
//   private boolean LoadTmkOfArea(int area, int mkId)
//   private boolean LoadTmkSM4OfArea(int area, int mkId)
//   private int getKeyIndex(int area, int keyType, int mkId)
//   private boolean loadTlk(int area, String keyValue)
//   private boolean loadTlkSM4(int area, String keyValue)
//   private void setAreaIndex(int currentArea, int currentIndex, int keyType)
//   private void switchFixToRandomBytes(byte[] dest, byte[] src, byte[] randomKeys)
//   public boolean LoadKey(int i1, int i2, int i3, int i4, int i5, byte[] bs, int i6, byte[] bs1)
//   public boolean LoadKeySM4(int i1, int i2, int i3, int i4, int i5, byte[] bs, int i6, byte[] bs1)
//   public boolean addKeyOwner(int area, int mkId, int keyType, String owner)
//   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
public class PinpadBinder extends BaseBinder {
	private OnPinInputListener pinpad_listener = null;
	private PosSecurityManager mPosSecManager = PosSecurityManager.getDefault();
	private int keyBoardMode = 1;
	private GlobalConfig mPosApp = GlobalConfig.getInstance();
	private byte[] randomKeys = null;
	private boolean beep = true;
	private int SpButtonNum = 0;

	@JavascriptInterface
	public boolean loadMainKeyWithKcvByArea(int area, int mkid, String keyValue, String keyKcv) {
		SdkLog.si(getClass(), "loadMainKeyWithKcvByArea");
		validateNull(keyValue, "key");
		validateMinNumber(area, "area", 1);
		validateMaxNumber(area, "area", 60);
		validateMinNumber(mkid, "tmkid", 1);
		validateMaxNumber(mkid, "tmkid", 1000);
		LoadTlkOfArea(area);
		byte[] keyByte = new byte[keyValue.length() / 2 + keyValue.length() % 2];
		byte[] keyKcvByte = null;
		if (keyKcv != null) {
			keyKcvByte = HexUtil2.stringToBcd(keyKcv, keyKcv.length());
			byte[] t = new byte[keyKcvByte.length + 1];
			t[0] = (byte) keyKcvByte.length;
			System.arraycopy(keyKcvByte, 0, t, 1, keyKcvByte.length);
		}
		keyByte = HexUtil2.stringToBcd(keyValue, keyValue.length());
		SdkLog.si(getClass(), "AIDL主密钥索引为:" + mkid);
		SdkLog.si(getClass(), "AIDL master key index is:" + mkid);
		SdkLog.si(getClass(), "AIDL主密钥kcv为:" + keyKcv);
		SdkLog.si(getClass(), "AIDL master key KCV is:" + keyKcv);
		if (keyKcvByte != null) {
			SdkLog.si(getClass(), "AIDL主密钥kcv byte为:" + HexUtil2.bcdToString(keyKcvByte, 0, keyKcvByte.length));
			SdkLog.si(getClass(), "AIDL main key KCV byte is:" + HexUtil2.bcdToString(keyKcvByte, 0, keyKcvByte.length));
		}
		if (keyKcvByte != null) {
			SdkLog.si(getClass(), "kcv不为null");
			SdkLog.si(getClass(), "KCV not null");
			if (LoadKey(0x0002, 61, 0x0002, 62, keyByte.length, keyByte, 0x0001, keyKcvByte)) {
				//记录密钥区域及密钥索引
				setAreaIndex(area, mkid, 0x0002);
				//取得区域及索引号对应的密钥存储索引
				int keyIndex = getKeyIndex(area, 0x0002, mkid);
				//载入成功后保存密钥值
				return KeyStore2.SaveKey(keyIndex, 0x0002, "havetlk&" + keyValue + "&" + keyKcv);
			} else {
				return false;
			}
		} else {
			SdkLog.si(getClass(), "kcv为null");
			SdkLog.si(getClass(), "KCV is null");
			if (LoadKey(0x0002, 61, 0x0002, 62, keyByte.length, keyByte, 0x0000, new byte[5])) {
				//记录密钥区域及密钥索引
				setAreaIndex(area, mkid, 0x0002);
				//取得区域及索引号对应的密钥存储索引
				int keyIndex = getKeyIndex(area, 0x0002, mkid);
				//载入成功后保存密钥值
				return KeyStore2.SaveKey(keyIndex, 0x0002, "havetlk&" + keyValue);
			} else {
				return false;
			}
		}
	}

	@JavascriptInterface
	public boolean loadMainKeyWithKcvSM4ByArea(int area, int mkid, String keyValue, String keyKcv) {
		SdkLog.si(getClass(), "loadMainKeyWithKcvByArea");
		validateNull(keyValue, "key");
		validateMinNumber(area, "area", 1);
		validateMaxNumber(area, "area", 60);
		validateMinNumber(mkid, "tmkid", 1);
		validateMaxNumber(mkid, "tmkid", 1000);
		validateEqual(keyValue.length(), "key.length()", 8 * 4);
		LoadTlkSM4OfArea(area);
		byte[] keyByte = new byte[keyValue.length() / 2 + keyValue.length() % 2];
		byte[] keyKcvByte = null;
		if (keyKcv != null) {
			keyKcvByte = HexUtil2.stringToBcd(keyKcv, keyKcv.length());
			byte[] t = new byte[keyKcvByte.length + 1];
			t[0] = (byte) keyKcvByte.length;
			System.arraycopy(keyKcvByte, 0, t, 1, keyKcvByte.length);
		}
		keyByte = HexUtil2.stringToBcd(keyValue, keyValue.length());
		SdkLog.si(getClass(), "AIDL主密钥索引为:" + mkid);
		SdkLog.si(getClass(), "AIDL master key index is:" + mkid);
		SdkLog.si(getClass(), "AIDL主密钥kcv为:" + keyKcv);
		SdkLog.si(getClass(), "AIDL master key KCV is:" + keyKcv);
		if (keyKcvByte != null) {
			SdkLog.si(getClass(), "AIDL主密钥kcv byte为:" + HexUtil2.bcdToString(keyKcvByte, 0, keyKcvByte.length));
			SdkLog.si(getClass(), "AIDL master key KCV byte is:" + HexUtil2.bcdToString(keyKcvByte, 0, keyKcvByte.length));
		}
		if (keyKcvByte != null) {
			SdkLog.si(getClass(), "kcv不为null");
			SdkLog.si(getClass(), "KCV not null");
			if (LoadKeySM4(0x0002, 61, 0x0002, 62, keyByte.length, keyByte, 0x0001, keyKcvByte)) {
				//取得区域及索引号对应的密钥存储索引
				int keyIndex = getKeyIndex(area, 0x0002, mkid);
				//载入成功后保存密钥值
				return KeyStore2.SaveKey(keyIndex, 0x0002, "havetlk&" + keyValue + "&" + keyKcv);
			} else {
				return false;
			}
		} else {
			SdkLog.si(getClass(), "kcv为null");
			SdkLog.si(getClass(), "kcv is null");
			if (LoadKeySM4(0x0002, 61, 0x0002, 62, keyByte.length, keyByte, 0x0000, new byte[5])) {
				//取得区域及索引号对应的密钥存储索引
				int keyIndex = getKeyIndex(area, 0x0002, mkid);
				//载入成功后保存密钥值
				return KeyStore2.SaveKey(keyIndex, 0x0002, "havetlk&" + keyValue);
			} else {
				return false;
			}
		}
	}

	@JavascriptInterface
	public boolean loadPinKeyByArea(int area, int mkid, String keyValue, String keyKcv) throws Exception {
		SdkLog.si(getClass(), "loadPinKeyByArea");
		validateNull(keyValue, "keyValue");
		if (keyValue.length() % 2 > 0) {
			throw new Exception("The length of keyValue cannot be divisible by 2");
		}
		validateMinNumber(area, "area", 1);
		validateMaxNumber(area, "area", 60);
		validateMinNumber(mkid, "mkid", 1);
		validateMaxNumber(mkid, "mkid", 1000);
		boolean keylly = LoadTmkOfArea(area, mkid);
		//只有上次载主密钥成功才能载对应的工作密钥
		if (keylly) {
			byte[] keyByte = null;
			byte[] keyKcvByte = null;
			if (keyKcv != null) {
				keyByte = HexUtil2.stringToBcd(keyValue, keyValue.length());
				keyKcvByte = HexUtil2.stringToBcd(keyKcv, keyKcv.length());
				//调载密钥方法载入PIN工作密钥
				keylly = LoadKey(0x0002, 62, 0x0003, 63, keyByte.length, keyByte, 0x0001, keyKcvByte);
				if (!keylly) {
					return false;
				}
				//以类型5再载入同一密钥
				keylly = LoadKey(0x0002, 62, 0x0005, 58, keyByte.length, keyByte, 0x0001, keyKcvByte);
				if (!keylly) {
					return false;
				}
				//记录密钥区域及密钥索引
				setAreaIndex(area, mkid, 0x0003);
				//添加当前密钥的使用厂商
				addKeyOwner(area, mkid, 0x0003, GlobalConfig.getInstance().authCode);
				//取得区域及索引号对应的密钥存储索引
				int keyIndex = getKeyIndex(area, 0x0003, mkid);
				//载入成功后保存密钥值
				return KeyStore2.SaveKey(keyIndex, 0x0003, keyValue);
			} else {
				keyByte = HexUtil2.stringToBcd(keyValue, keyValue.length());
				//调载密钥方法载入PIN工作密钥
				keylly = LoadKey(0x0002, 62, 0x0003, 63, keyByte.length, keyByte, 0x0000, new byte[5]);
				if (!keylly) {
					return false;
				}
				//以类型5再载入同一密钥
				keylly = LoadKey(0x0002, 62, 0x0005, 58, keyByte.length, keyByte, 0x0000, new byte[5]);
				if (!keylly) {
					return false;
				}
				//记录密钥区域及密钥索引
				setAreaIndex(area, mkid, 0x0003);
				//添加当前密钥的使用厂商
				addKeyOwner(area, mkid, 0x0003, GlobalConfig.getInstance().authCode);
				//取得区域及索引号对应的密钥存储索引
				int keyIndex = getKeyIndex(area, 0x0003, mkid);
				//载入成功后保存密钥值
				return KeyStore2.SaveKey(keyIndex, 0x0003, keyValue);
			}
		} else {
			return false;
		}
	}

	@JavascriptInterface
	public boolean loadPinKeySM4ByArea(int area, int mkid, String keyValue, String keyKcv) throws Exception {
		SdkLog.si(getClass(), "loadPinKeyByArea");
		validateNull(keyValue, "keyValue");
		if (keyValue.length() % 2 > 0) {
			throw new Exception("The length of keyValue cannot be divisible by 2");
		}
		validateMinNumber(area, "area", 1);
		validateMaxNumber(area, "area", 60);
		validateMinNumber(mkid, "mkid", 1);
		validateMaxNumber(mkid, "mkid", 1000);
		boolean keylly = LoadTmkSM4OfArea(area, mkid);
		//只有上次载主密钥成功才能载对应的工作密钥
		if (keylly) {
			byte[] keyByte = null;
			byte[] keyKcvByte = null;
			if (keyKcv != null) {
				keyByte = HexUtil2.stringToBcd(keyValue, keyValue.length());
				keyKcvByte = HexUtil2.stringToBcd(keyKcv, keyKcv.length());
				//调载密钥方法载入PIN工作密钥
				keylly = LoadKeySM4(0x0002, 62, 0x0003, 63, keyByte.length, keyByte, 0x0001, keyKcvByte);
				if (!keylly) {
					return false;
				}
				//以类型5再载入同一密钥
				keylly = LoadKeySM4(0x0002, 62, 0x0005, 58, keyByte.length, keyByte, 0x0001, keyKcvByte);
				if (!keylly) {
					return false;
				}
				//添加当前密钥的使用厂商
				addKeyOwner(area, mkid, 0x0003, GlobalConfig.getInstance().authCode);
				//载入成功后保存密钥值
				return KeyStore2.SaveKey(getKeyIndex(area, 0x0003, mkid), 0x0003, keyValue);
			} else {
				keyByte = HexUtil2.stringToBcd(keyValue, keyValue.length());
				//调载密钥方法载入PIN工作密钥
				keylly = LoadKeySM4(0x0002, 62, 0x0003, 63, keyByte.length, keyByte, 0x0000, new byte[5]);
				if (!keylly) {
					return false;
				}
				//以类型5再载入同一密钥
				keylly = LoadKeySM4(0x0002, 62, 0x0005, 58, keyByte.length, keyByte, 0x0000, new byte[5]);
				if (!keylly) {
					return false;
				}
				//添加当前密钥的使用厂商
				addKeyOwner(area, mkid, 0x0003, GlobalConfig.getInstance().authCode);
				//载入成功后保存密钥值
				return KeyStore2.SaveKey(getKeyIndex(area, 0x0003, mkid), 0x0003, keyValue);
			}
		} else {
			return false;
		}
	}

	@JavascriptInterface
	public boolean loadProtectKeyByArea(int area, String keyValue) {
		SdkLog.si(getClass(), "loadProtectKeyByArea");
		validateNull(keyValue, "keyValue");
		validateMinNumber(area, "area", 1);
		validateMaxNumber(area, "area", 60);
		return loadTlk(area, keyValue);
	}

	@JavascriptInterface
	public boolean loadProtectKeySM4ByArea(int area, String keyValue) {
		SdkLog.si(getClass(), "loadProtectKeyByArea");
		validateNull(keyValue, "keyValue");
		validateMinNumber(area, "area", 1);
		validateMaxNumber(area, "area", 60);
		validateEqual(keyValue.length(), "The length of the keyValue ", 8 * 4);
		return loadTlkSM4(area, keyValue);
	}

	public boolean loadRsaPublicKey(int rsaIndex, byte[] byteKeyValue) {
		validateMinNumber(rsaIndex, "rsa index", 0);
		validateMaxNumber(rsaIndex, "rsa index", 20);
		try {
			return KeyStore2.SaveKey(rsaIndex, 0x0011, byteKeyValue);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public boolean loadSnKey(java.lang.String keyValue) {
		try {
			byte[] keyByte = null;
			if (keyValue == null || keyValue.length() % (8 * 2) != 0) {
				SdkLog.se(getClass(), "序列号密钥格式错误！");
				SdkLog.se(getClass(), "Key format error of serial number!");
				throw new Exception("Key format error of serial number!");
			} else {
				keyByte = HexUtil2.stringToBcd(keyValue, keyValue.length());
				if (LoadKeySM4(0x0000, 0x0000, 0x0006, 64, keyByte.length, keyByte, 0x0000, new byte[5])) {
					SdkLog.si(getClass(), "序列号密钥载入成功！");
					SdkLog.si(getClass(), "Serial number key loaded successfully!");
					try {
						//只在sdk版本大于2.1.26_20170608时才写入
						validateSdkVersion("2.1.26_20170608");
						mPosSecManager.PedSetWriteKeyResult(1, 0);
					} catch (Exception e) {
					}
					KeyStore2.SaveKey(1, 0x0010, keyValue);
					return true;
				} else {
					SdkLog.se(getClass(), "序列号密钥载入失败！");
					SdkLog.se(getClass(), "Serial number key load failed!");
					return false;
				}
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	@JavascriptInterface
	public boolean loadTDKeyByArea(int area, int mkid, String keyValue, String keyKcv) throws Exception {
		SdkLog.si(getClass(), "loadTDKeyByArea");
		validateNull(keyValue, "keyValue");
		if (keyValue.length() % 2 > 0) {
			throw new Exception("The length of keyValue cannot be divisible by 2");
		}
		validateMinNumber(area, "area", 1);
		validateMaxNumber(area, "area", 60);
		validateMinNumber(mkid, "mkid", 1);
		validateMaxNumber(mkid, "mkid", 1000);
		//只有上次载主密钥成功才能载对应的工作密钥
		boolean keylly = LoadTmkOfArea(area, mkid);
		if (keylly) {
			byte[] keyByte = null;
			byte[] keyKcvByte = null;
			if (keyKcv != null) {
				keyByte = HexUtil2.stringToBcd(keyValue, keyValue.length());
				keyKcvByte = HexUtil2.stringToBcd(keyKcv, keyKcv.length());

				//调载密钥方法载入TD工作密钥
				keylly = LoadKey(0x0002, 62, 0x0006, 59, keyByte.length, keyByte, 0x0001, keyKcvByte);
				if (!keylly) {
					return false;
				}
				//以类型5再载入同一密钥
				keylly = LoadKey(0x0002, 62, 0x0005, 56, keyByte.length, keyByte, 0x0001, keyKcvByte);
				if (!keylly) {
					return false;
				}
				//记录密钥区域及密钥索引
				setAreaIndex(area, mkid, 0x0006);
				//添加当前密钥的使用厂商
				addKeyOwner(area, mkid, 0x0006, GlobalConfig.getInstance().authCode);
				//取得区域及索引号对应的密钥存储索引
				//载入成功后保存密钥值
				return KeyStore2.SaveKey(getKeyIndex(area, 0x0006, mkid), 0x0006, keyValue);
			} else {
				keyByte = HexUtil2.stringToBcd(keyValue, keyValue.length());

				//调载密钥方法载入TD工作密钥
				keylly = LoadKey(0x0002, 62, 0x0006, 59, keyByte.length, keyByte, 0x0000, new byte[5]);
				if (!keylly) {
					return false;
				}
				//以类型5再载入同一密钥
				keylly = LoadKey(0x0002, 62, 0x0005, 56, keyByte.length, keyByte, 0x0000, new byte[5]);
				if (!keylly) {
					return false;
				}
				//记录密钥区域及密钥索引
				setAreaIndex(area, mkid, 0x0006);
				//添加当前密钥的使用厂商
				addKeyOwner(area, mkid, 0x0006, GlobalConfig.getInstance().authCode);
				//取得区域及索引号对应的密钥存储索引
				//载入成功后保存密钥值
				return KeyStore2.SaveKey(getKeyIndex(area, 0x0006, mkid), 0x0006, keyValue);
			}
		} else {
			return false;
		}
	}

	@JavascriptInterface
	public boolean loadTDKeySM4ByArea(int area, int mkid, String keyValue, String keyKcv) throws Exception {
		SdkLog.si(getClass(), "loadTDKeyByArea");
		validateNull(keyValue, "keyValue");
		if (keyValue.length() % 2 > 0) {
			throw new Exception("The length of keyValue cannot be divisible by 2");
		}
		validateMinNumber(area, "area", 1);
		validateMaxNumber(area, "area", 60);
		validateMinNumber(mkid, "mkid", 1);
		validateMaxNumber(mkid, "mkid", 1000);
		//只有上次载主密钥成功才能载对应的工作密钥
		boolean keylly = LoadTmkSM4OfArea(area, mkid);
		if (keylly) {
			byte[] keyByte = null;
			byte[] keyKcvByte = null;
			if (keyKcv != null) {
				keyByte = HexUtil2.stringToBcd(keyValue, keyValue.length());
				keyKcvByte = HexUtil2.stringToBcd(keyKcv, keyKcv.length());

				//调载密钥方法载入TD工作密钥
				keylly = LoadKeySM4(0x0002, 62, 0x0006, 59, keyByte.length, keyByte, 0x0001, keyKcvByte);
				if (!keylly) {
					return false;
				}
				//以类型5再载入同一密钥
				keylly = LoadKeySM4(0x0002, 62, 0x0005, 56, keyByte.length, keyByte, 0x0001, keyKcvByte);
				if (!keylly) {
					return false;
				}
				//添加当前密钥的使用厂商
				addKeyOwner(area, mkid, 0x0006, GlobalConfig.getInstance().authCode);
				//载入成功后保存密钥值
				return KeyStore2.SaveKey(getKeyIndex(area, 0x0006, mkid), 0x0006, keyValue);
			} else {
				keyByte = HexUtil2.stringToBcd(keyValue, keyValue.length());

				//调载密钥方法载入TD工作密钥
				keylly = LoadKeySM4(0x0002, 62, 0x0006, 59, keyByte.length, keyByte, 0x0000, new byte[5]);
				if (!keylly) {
					return false;
				}
				//以类型5再载入同一密钥
				keylly = LoadKeySM4(0x0002, 62, 0x0005, 56, keyByte.length, keyByte, 0x0000, new byte[5]);
				if (!keylly) {
					return false;
				}
				//添加当前密钥的使用厂商
				addKeyOwner(area, mkid, 0x0006, GlobalConfig.getInstance().authCode);
				//载入成功后保存密钥值
				return KeyStore2.SaveKey(getKeyIndex(area, 0x0006, mkid), 0x0006, keyValue);
			}
		} else {
			return false;
		}
	}

	@JavascriptInterface
	public void removeRSAKey(int rsaIndex) {
		validateMinNumber(rsaIndex, "rsa index", 0);
		validateMaxNumber(rsaIndex, "rsa index", 20);
		KeyStore2.DeleteKey(rsaIndex, 0x0012);
		KeyStore2.DeleteKey(rsaIndex, 0x0011);
	}

	@JavascriptInterface
	public void setOnPinInputListener(OnPinInputListener listener) throws Exception {
		SdkLog.si(getClass(), "setOnPinInputListener---0");
		if (listener == null) {
			throw new Exception("The OnPinInputListener cannot be null");
		}
		if (pinpad_listener == null) {
			SdkLog.si(getClass(), "pinpad_listener为空");
			SdkLog.si(getClass(), "Pinpad_listener is empty");
		} else {
			SdkLog.si(getClass(), "pinpad_listener不为空");
			SdkLog.si(getClass(), "Pinpad_listener isn't empty");
		}
		pinpad_listener = listener;
	}

	@JavascriptInterface
	public void setPinpadBeep(boolean isEn) {
		this.beep = isEn;
	}

	@JavascriptInterface
	public void setPinpadClickBeepAssert(String assetsClickBeepPath) throws IOException {
		//将asset中的文件拷贝到sdcard中
		FileUtils2.copyFileToSD(binding, assetsClickBeepPath, "/sdcard/pinpadService/raw/", "beep.wav");
		//测试文件是是否存在
		SdkLog.si(getClass(), "Click文件是否存在" + new File("/sdcard/pinpadService/raw/" + "beep.wav").exists());
		SdkLog.si(getClass(), "Is it The Click file exists " + new File("/sdcard/pinpadService/raw/" + "beep.wav").exists());
	}

	public void setPinpadLayout(byte[] pinpadLayout) {
		setPinpadLayout(pinpadLayout, false);
	}

	@JavascriptInterface
	public void setPinpadLayout(byte[] pinpadLayout, boolean cancleMode) {
		try {
			byte[] formatPinpadLayout = null;
			if (SpButtonNum == 0) {
				//sp版本较低时只支持96字节的布局
				if (TlvUtil2.ifSpVersionDown356(mPosApp.lastValue)) {
					formatPinpadLayout = new byte[96];
					if (pinpadLayout.length != 96) {
						throw new Exception("SetPinpadLayout error of key-value length");
					}
				} else {
					//支持96或104字节的布局
					formatPinpadLayout = new byte[104];
					if (pinpadLayout.length != 96 && pinpadLayout.length != 104) {
						throw new Exception("SetPinpadLayout error of key-value length");
					}
				}
			} else if (SpButtonNum == 12) {
				//12个按键时只支持96字节的布局
				formatPinpadLayout = new byte[96];
				if (pinpadLayout.length != 96) {
					throw new Exception("SetPinpadLayout error of key-value length");
				}
			} else if (SpButtonNum == 13) {
				//13个按键时支持96或104字节的布局
				formatPinpadLayout = new byte[104];
				if (pinpadLayout.length != 96 && pinpadLayout.length != 104) {
					throw new Exception("SetPinpadLayout error of key-value length");
				}
			} else {
				//其他按键数时按sp版本判断
				if (TlvUtil2.ifSpVersionDown356(mPosApp.lastValue)) {
					formatPinpadLayout = new byte[96];
					if (pinpadLayout.length != 96) {
						throw new Exception("SetPinpadLayout error of key-value length");
					}
				} else {
					formatPinpadLayout = new byte[104];
					if (pinpadLayout.length != 96 && pinpadLayout.length != 104) {
						throw new Exception("SetPinpadLayout error of key-value length");
					}
				}
			}
			SdkLog.si(getClass(), "layout.length:" + pinpadLayout.length);
			if (pinpadLayout.length == 96) {
				cancleMode = false;
			}
			SdkLog.si(getClass(), "cancleMode:" + cancleMode);
			SdkLog.si(getClass(), "ifSupportPinPadCancleMode():" + SdkConfig.getInstance().ifSupportPinPadCancleMode());
			System.arraycopy(pinpadLayout, 0, formatPinpadLayout, 0, pinpadLayout.length);
			int iret = 0;
			if (keyBoardMode == 0) {
				byte[] randKey = new byte[formatPinpadLayout.length];
				switchFixToRandomBytes(randKey, formatPinpadLayout, randomKeys);
				SdkLog.si(getClass(), "inputOnlinePin:转换完成的乱序按键位置为 = " + HexUtil2.hex2DebugHexString(randKey, randKey.length));
				SdkLog.si(getClass(), "InputOnlinePin: the switch completes the chaotic sequence key position = " + HexUtil2.hex2DebugHexString(randKey, randKey.length));
				//设置PIN检测范围
				if (SdkConfig.getInstance().ifSupportPinPadCancleMode()) {
					iret = mPosSecManager.PedSetKeyLayoutEx(randKey, 0, cancleMode);
				} else {
					iret = mPosSecManager.PedSetKeyLayout(randKey, 0);
				}
			} else {
				//设置PIN检测范围
				if (SdkConfig.getInstance().ifSupportPinPadCancleMode()) {
					iret = mPosSecManager.PedSetKeyLayoutEx(formatPinpadLayout, 0, cancleMode);
				} else {
					iret = mPosSecManager.PedSetKeyLayout(formatPinpadLayout, 0);
				}
			}
			SdkLog.si(getClass(), "inputOnlinePin:PedSetKeyLayout iret = " + iret);
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	@JavascriptInterface
	public void setPinpadMode(int mode) throws Exception {
		if (mode != 0 && mode != 1) {
			throw new Exception("The pinpad mode went wrong");
		}
		GlobalConfig.getInstance().setPinpadMode(mode);
		this.keyBoardMode = mode;
	}

	@JavascriptInterface
	public void setPinpadVoiceAssert(String assertsVoicePath) throws IOException {
		//将asset中的文件拷贝到sdcard中
		FileUtils2.copyFileToSD(binding, assertsVoicePath, "/sdcard/pinpadService/raw/", "voice.wav");
		//测试文件是是否存在
		SdkLog.si(getClass(), "Click文件是否存在" + new File("/sdcard/pinpadService/raw/" + "voice.wav").exists());
		SdkLog.si(getClass(), "Is it The Click file exists " + new File("/sdcard/pinpadService/raw/" + "voice.wav").exists());
	}


}
