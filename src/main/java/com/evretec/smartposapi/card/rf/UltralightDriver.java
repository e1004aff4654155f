/*
 * Offers one shared driver for MIFARE Ultralight cards, forwarding page reads and writes, fast
 * reads, counters, password auth, signature and raw exchange to e_2.a() and returning the results
 * as is. searchCard starts a single UltralightSearchThread. It polls without pause until the
 * search is stopped or replaced, a poll returns card status 0x04, a poll throws SDKException, or
 * searchKeepTime runs out. For a found card it may re-search type 0x44 or relabel an activated
 * 0x24 as 0x11, then starts NonContactCardTimer, fills cardTypeDetail, counts the find and calls
 * searchCardCallback. isSearching, mSearchCardThread, searchKeepTime and searchCardCallback are
 * shared by caller and thread.
 */
package com.evretec.smartposapi.card.rf;

import android.os.SystemClock;

import com.evretec.command.f.e_2;
import com.evretec.exception.SDKException;
import com.evretec.smartposapi.card.NonContactCardTimer;
import com.evretec.smartposapi.device.usagerecord.UsageRecordManager;
import com.evretec.utils.Log;
import com.evretec.utils.StringUtil;

/**
 * MIFARE Ultralight
 */
public class UltralightDriver {
	private static volatile UltralightDriver INSTANCE;
	/**寻卡超时时间（毫秒）*/
	private long searchKeepTime = 10000;
	private boolean isSearching = true;
	/**
	 * Non-null while a search thread owns the search; replaced() compares against it so an older
	 * thread stops once a newer one is set.
	 */
	private volatile UltralightSearchThread mSearchCardThread;

	public static UltralightDriver getInstance() {
		if (INSTANCE == null) {
			synchronized (UltralightDriver.class) {
				if (INSTANCE == null) {
					INSTANCE = new UltralightDriver();
				}
			}
		}
		return INSTANCE;
	}

	private UltralightDriver() {
	}

	/**
	 * 检查线性递减器的内部状态
	 * @param counNo
	 * @return
	 * @throws SDKException
	 */
	public byte[] checkTearingEvent(byte counNo) throws SDKException {
		return e_2.a().e(counNo);
	}

	/**
	 * 与MIFARE卡交互数据
	 * @param data
	 * @return
	 * @throws SDKException
	 */
	public NfcCommInfo comm(byte[] data) throws SDKException {
		// Fixed first argument 0x01, the same value NfcDriver uses for CARD_TYPE_RF_NFC.
		return e_2.a().a((byte)0x01, data);
	}

	/**
	 * MIFARE卡写页（兼容模式）
	 * @param pageOffset
	 * @param data
	 * @return
	 * @throws SDKException
	 */
	public boolean compatibilityWrite(byte pageOffset, byte[] data) throws SDKException {
		return e_2.a().b(pageOffset, data);
	}

	/**
	 * MIFARE卡快速读数据
	 * @param startPage
	 * @param endPage
	 * @return
	 * @throws SDKException
	 */
	public byte[] fastRead(byte startPage, byte endPage) throws SDKException {
		return e_2.a().a(startPage,endPage);
	}

	/**
	 * 加值
	 * @param cntNo
	 * @return
	 * @throws SDKException
	 */
	public byte[] incrCnt(byte cntNo) throws SDKException {
		return e_2.a().c_5(cntNo);
	}

	/**
	 * 密码认证
	 * @param pwd
	 * @return
	 * @throws SDKException
	 */
	public boolean pwdAuth(byte[] pwd) throws SDKException {
		return e_2.a().a(pwd);
	}

	/**
	 * 读MIFARE卡的一页（4字节）
	 * @param pageOffset
	 * @return
	 * @throws SDKException
	 */
	public byte[] read(byte pageOffset) throws SDKException {
		return e_2.a().a_7(pageOffset);
	}

	/**
	 * 读取线性递减器的值
	 * @param cntNo
	 * @return
	 * @throws SDKException
	 */
	public byte[] readCnt(byte cntNo) throws SDKException {
		return e_2.a().b_4(cntNo);
	}

	/**
	 * 读取数字签名
	 * @return
	 * @throws SDKException
	 */
	public byte[] readSig(byte mode) throws SDKException {
		return e_2.a().d((byte)0x00);
	}

	/**
	 * 寻卡
	 * @param waitSeconds
	 * @param callback
	 */
	public void searchCard(int waitSeconds, OnSearchCardCallback callback) {
		// Ignored while a thread is set; stopSearch must run first for new waitSeconds or a new
		// callback to take effect.
		if (mSearchCardThread == null) {
			// The long literal makes the product long before multiplying, so large values cannot
			// overflow int; 30 seconds gives 30000 ms.
			searchKeepTime = waitSeconds * 1000L;
			// Stored on the driver, not the thread, so whichever thread reports uses the latest
			// callback.
			searchCardCallback = callback;
			isSearching = true;
			mSearchCardThread = new UltralightSearchThread();
			mSearchCardThread.start();
		}
	}

	/**
	 * 停止寻卡
	 */
	public void stopSearch() {
		// Clearing the thread keeps replaced() false, so the old thread ends through isSearching.
		// A following searchCard sets isSearching again but installs a new thread, which makes
		// replaced() true for the old one.
		isSearching = false;
		mSearchCardThread = null;

	}

	/**
	 * M1卡仿真卡片选择
	 * @param selRes
	 * @param cardId
	 * @return
	 * @throws SDKException
	 */
	public byte[] vcsl(byte[] selRes, byte[] cardId) throws SDKException {
		return e_2.a().a(selRes, cardId);
	}

	/**
	 * 写MIFARE卡的一页（4字节）
	 * @param pageOffset
	 * @param data
	 * @return
	 * @throws SDKException
	 */
	public boolean write(byte pageOffset, byte[] data) throws SDKException {
		return e_2.a().a_8(pageOffset, data);
	}


	public interface OnSearchCardCallback {
		void onSearchResult(int respCode, RFSearchResultInfo rfSearchResultInfo);
	}

	private OnSearchCardCallback searchCardCallback;

	/**
	 * 循环寻ULTRALIGHT卡
	 */
	private class UltralightSearchThread extends Thread {
		/**
		 * True only when another thread has been installed; null, as after stopSearch, does not
		 * count as replaced.
		 */
		private boolean replaced() {
			UltralightSearchThread current = mSearchCardThread;
			return current != null && current != this;
		}

		@Override
		public void run() {
			// elapsedRealtime is monotonic, so wall-clock changes do not shorten or extend the
			// search.
			long startTime =SystemClock.elapsedRealtime();
			RFSearchResultInfo rfInfo;
			while (isSearching && !replaced()) {
				if (SystemClock.elapsedRealtime() - startTime <= searchKeepTime) {
					try {
						rfInfo = e_2.a().a((byte)0x00, (byte)0x01, true);
						// A result that arrives after a newer search took over is dropped, so it
						// is not reported to the newer callback.
						if (replaced()) {
							break;
						}
						//卡状态为0x04时处理寻到的卡
						if(rfInfo.getCardStatus() == 0x04){
							// The search is stopped before handling, so the loop ends after this
							// pass and the callback may start a new search.
							stopSearch();
							byte cardType = rfInfo.getCardType();
							if (cardType == 0x44) {
								if (rfInfo.getInfo() != null && rfInfo.getInfo().length > 0) {
									int type = rfInfo.getInfo().length;
									// The last info byte is tested at bit positions 3, 5, 6 and 7.
									// Example: re = 0x08 gives m1Path2 = 1. For re = (byte)0x80,
									// -128 >> 7 is -1, and masking with 0x01 still gives m1Path6 =
									// 1. re = 0x01 sets none.
									byte re = rfInfo.getInfo()[type - 1];
									Log.d("m1Path", "re =" + re);
									byte m1Path2 = (byte) ((re >> 3) & 0x01);
									byte m1Path4 = (byte) ((re >> 5) & 0x01);
									byte m1Path5 = (byte) ((re >> 6) & 0x01);
									byte m1Path6 = (byte) ((re >> 7) & 0x01);
									Log.d("m1Path", "bit2 = " + m1Path2);
									Log.d("m1Path", "bit4 = " + m1Path4);
									Log.d("m1Path", "bit5 = " + m1Path5);
									Log.d("m1Path", "bit6 = " + m1Path6);
									if (m1Path2 == 1 || m1Path4 == 1
											|| m1Path5 == 1 || m1Path6 == 1) {
										//下电
										e_2.a().b((byte) 0x01);
										//下电后再次寻卡
										e_2.a().a((byte)0x00, (byte)0x00, true);
										cardType = 0x44;
									}
								}
							} else if (cardType == 0x24) {
								try {
									// a_10 is called whenever cardMode is not "01", including when
									// it is null.
									if (!"01".equals(rfInfo.getCardMode())) {
										e_2.a().a_10();
									}
									NonContactCardTimer.start(NonContactCardTimer.TIME_3_MINUTES);
									byte[] afteractive = e_2.a().a_9((byte) 0x01, StringUtil.hexStr2Bytes("0036000008"));
									// Any non-null reply relabels the card 0x11; an exception
									// keeps 0x24, and the callback still fires.
									if (afteractive != null) {
										cardType = 0x11;
									}
								} catch (Exception e) {
									//激活失败时按原卡类型继续回调
								}
							}
							// Runs for every found card after the type branches, so for type 0x24
							// it follows the three-minute start.
							NonContactCardTimer.start(NonContactCardTimer.TIME_30_SECOND);
							// Without a callback the card is neither relabelled nor counted,
							// though the search has already stopped.
							if (searchCardCallback != null) {
								rfInfo.setCardType(cardType);
                                Log.d(TAG, "CardType" + rfInfo.getCardType());
                                Log.d(TAG, "CardTypeDetail" + rfInfo.getCardTypeDetail());
                                Log.d(TAG, "ATQA" + rfInfo.getATQA());
                                Log.d(TAG, "SerialNumber" + rfInfo.getSerialNumber());
                                Log.d(TAG, "Info" + rfInfo.getInfo());
                                // Only an unset detail is filled: it becomes 17826048 when
                                // byte2HexStr of the ATQA gives exactly "4400", and otherwise it
                                // stays 0.
                                if (rfInfo.getCardTypeDetail() == 0) {
									String atqa = "4400";
									String atqaInfo = StringUtil.byte2HexStr(rfInfo.getATQA());
									if (!atqa.equals(atqaInfo)) {
										rfInfo.setCardTypeDetail(0);
									} else {
										rfInfo.setCardTypeDetail(17826048);
									}
								}
								UsageRecordManager.getInstance().updateUsage("RfCardSuccFindCounts", 1);
                                // respCode 0 means a card was found; errors report -1 and timeouts
                                // 1, both with null info.
                                searchCardCallback.onSearchResult(0, rfInfo);
							}
						}
					} catch (SDKException e) {
						e.printStackTrace();
						// A thread that has been replaced exits silently instead of stopping or
						// reporting for the newer search.
						if (replaced()) {
							break;
						}
						stopSearch();
						if (searchCardCallback != null) {
							searchCardCallback.onSearchResult(-1, null);
						}
					}
				} else {
					// Timeout stops the search and reports 1 with no card info.
					stopSearch();
					if (searchCardCallback != null) {
						searchCardCallback.onSearchResult(1, null);
					}
					break;
				}
			}
		}
	}

	private static final String TAG = "UltralightDriver";
}
