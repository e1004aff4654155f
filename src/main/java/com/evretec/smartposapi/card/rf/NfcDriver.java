/*
 * Runs a polling search for contactless cards of type 0x01 and forwards power, presence and data
 * calls to e_2.a(). checkCard stores the caller's listener, and searchCard powers the reader on,
 * installs an inner callback and calls startSearchCard(4), which sets rfOpen and starts one
 * NfcSearchThread. That thread calls searchRFCard about once a second while rfOpen stays true. A
 * found card or a hard error clears rfOpen, after which the thread clears isStartSearch and
 * searchCardThread and ends. The inner callback stops the search and then hands the result to the
 * listener.
 */
package com.evretec.smartposapi.card.rf;

import com.evretec.command.f.e_2;
import com.evretec.exception.SDKException;
import com.evretec.smartposapi.card.RFSearchResult;
import com.evretec.utils.Log;
import com.evretec.utils.StringUtil;

public class NfcDriver {
	private static final String TAG = "NfcDriver.class";

	/* 当前操作’执行成功’ */
	public static final int SUCCESS = 0;
	/* 当前操作’执行失败’ */
	public static final int FAIL = -1;
	/* 卡类型：非接CPU卡 */
	public static final byte CARD_TYPE_RF_NFC = 0x01;

	private static volatile NfcDriver self;

	public static NfcDriver getInstance() {
		if (self == null) {
			synchronized (NfcDriver.class) {
				if (self == null) {
					self = new NfcDriver();
				}
			}
		}
		return self;
	}

	/**
	 * Caller's callback from checkCard; the inner callback built in searchCard forwards every
	 * result to it.
	 */
	private NfcSearchCallback listener = null;
	/* 是否寻非接CPU卡IC标志 */
	private boolean rfOpen = false;
	private boolean isStartSearch = false;
	private NfcSearchThread searchCardThread = null;

	private void endSearch() {
		rfOpen = false;
		isStartSearch = false;
		searchCardThread = null;
	}

	/* 接收TL回调 */
	private NfcSearchCallback nfcSearchCallback = null;

	private NfcDriver() {

	}

	private void searchCard() {
		try {
			// A power-on failure is only printed; the search starts anyway and its polls report
			// any resulting error.
			getInstance().nfcPowerOn(NfcDriver.CARD_TYPE_RF_NFC);
		} catch (SDKException e) {
			e.printStackTrace();
		}
		// Replaces whatever callback searchRFCard would report to, so only the latest checkCard
		// listener is notified.
		getInstance().setRfSearchCallback(new NfcSearchCallback() {
			@Override
			public void onSearchResult(int respCode, int cardType,
									   byte[] serialNumber, byte[] ATQA, byte[] info) {
				try {
					if (serialNumber != null) {
						Log.d("serialNumber:" + StringUtil.byte2HexStr(serialNumber));
					}
					if (ATQA != null) {
						Log.d("ATQA:" + StringUtil.byte2HexStr(ATQA));
					}
					if (info != null) {
						Log.d("info:" + StringUtil.byte2HexStr(info));
					}

					Log.d("----------inner___stopCheckCard");
					// Stopping before forwarding means the thread ends at its next pass, and the
					// listener may start a new checkCard from inside its callback.
					stopCheckCard();
					listener.onSearchResult(respCode, cardType, serialNumber, ATQA, info);
				} catch (Exception e) {
					// Any exception in the try, including one thrown by the listener itself, leads
					// to another report with FAIL and the same card data.
					listener.onSearchResult(FAIL, cardType, serialNumber,
							ATQA, info);
					e.printStackTrace();
				}
			}
		});
		// 4 sets the 0x04 bit that startSearchCard tests, so rfOpen becomes true.
		getInstance().startSearchCard(4);

	}

	/**
	 * 寻非接CPU卡
	 */
	private void searchRFCard() {
		try {
			Log.d(TAG,"searchRFCard--");

			// A null result is not an error: nothing is reported and rfOpen stays true, so the
			// thread polls again after its one-second sleep.
			RFSearchResult result = e_2.a().a_6(NfcDriver.CARD_TYPE_RF_NFC);
			if(result != null){
				if(nfcSearchCallback != null){
					nfcSearchCallback.onSearchResult(SUCCESS, result.getCaryType(), result.getSNR(),
							result.getATQA(), result.getInfo());
					// Clearing rfOpen and the callback after the report stops the loop and keeps a
					// later poll from reporting twice.
					rfOpen = false;
					nfcSearchCallback = null;
				}
			}
		} catch (SDKException e) {
			Log.e(TAG, "searchRFCard error:" + e.toString());
			e.printStackTrace();
			// Both codes are compared with the first element of the SDKException constant arrays;
			// only a timeout or an empty reply keeps the search alive.
			if(SDKException.TERMINAL_CMD_RSP_CODE_ERR_TIMEOUT[0].equals(e.getErrCode()) || SDKException.COMMUNICATE_ERR_RESULT_NULL[0].equals(e.getErrCode())){
				//超时或无返回，需要继续寻卡
				rfOpen = true;
			}else{
				rfOpen = false;
				// Any other SDK error ends the search and reports FAIL with card type 0 and no
				// data.
				nfcSearchCallback.onSearchResult(FAIL, 0, null, null, null);
			}
		} catch (Exception e){
			rfOpen = false;
			nfcSearchCallback.onSearchResult(FAIL, 0, null, null, null);
		}
	}

	/**
	 * 停止检测IC卡
	 */
	private void stopCheckCard() {
		Log.d("TAG","stopCheckCard()-------------------------");
		// stopSearch ignores its argument and clears every search flag.
		getInstance().stopSearch(4);
	}

	/**
	 * 检测IC卡
	 *
	 * @param timeout
	 * @param listener
	 */
	public void checkCard(int timeout, NfcSearchCallback listener) {
		Log.d(TAG,"checkCard---------------------timeout:" + timeout);
		/* 设置回调 */
		this.listener = listener;

		/* 进入寻卡循环 */
		searchCard();
	}

	public void closeCardReader() {

	}

	/**
	 * 检测卡是否存在
	 *
	 * @param cardType
	 *            卡类型(常量定义参见基础类)
	 * @return 卡存在返回值为true不存在为false
	 */
	public boolean nfcCardexist(byte cardType) throws SDKException {
		return e_2.a().c(cardType);
	}

	/**
	 * 与IC卡交互数据
	 *
	 * @param cardType
	 * @param data
	 * @return
	 */
	public NfcCommInfo nfcComm(byte cardType, byte[] data) throws SDKException {
		NfcCommInfo nfcCommInfo = null;
		nfcCommInfo = e_2.a().a(cardType,data);
		return nfcCommInfo;
	}

	/**
	 * IC卡下电
	 *
	 * @param cardType
	 * @return
	 */
	public boolean nfcPowerOff(byte cardType) throws SDKException {
		// Clearing these first stops a running poll loop at its next pass and leaves a later
		// successful poll with no callback to report to.
		this.rfOpen = false;
		this.nfcSearchCallback = null;
		return e_2.a().b(cardType);
	}

	/**
	 * IC卡上电
	 *
	 * @param cardType
	 * @return
	 */
	public boolean nfcPowerOn(byte cardType) throws SDKException {
		return e_2.a().a(cardType);
	}

	public void setRfSearchCallback(NfcSearchCallback rfSearchCallback) {
		this.nfcSearchCallback = rfSearchCallback;
	}

	/**
	 * 循环寻TL卡
	 *
	 * @param searchCardType
	 *            需要寻卡类型
	 */
	public synchronized void startSearchCard(final int searchCardType) {
		/* 0x04 位表示寻NFC卡 */
		if ((searchCardType & 4) == 4) {
			this.rfOpen = true;
		}
		/* 如果没有正在运行的线程，启动寻卡线程 */
		if (searchCardThread == null) {
			this.isStartSearch = true;
			searchCardThread = new NfcSearchThread();
			searchCardThread.start();
		}
	}

	/**
	 * 停止寻TL卡
	 *
	 * @param searchCardType
	 *            停止的卡类型
	 */
	public void stopSearch(final int searchCardType) {
		Log.e(TAG, "NfcDriver.class stopSearch excute");
		this.rfOpen = false;
		this.isStartSearch = false;
		searchCardThread = null;
	}

	/**
	 * 循环寻卡线程
	 */
	private class NfcSearchThread extends Thread {
		@Override
		public void run() {
			while (isStartSearch) {
				Log.d(TAG,"SearchCardThread  rfOpen:" + rfOpen);

				// When rfOpen is false the thread clears the search state itself and breaks, so
				// the next startSearchCard starts a new thread.
				if (rfOpen == false) {
					isStartSearch = false;
					searchCardThread = null;
				}
				if (rfOpen == true) {
					searchRFCard();
				}else {
					break;
				}
				try {
					// The first poll is immediate; later ones come about one second apart, plus
					// the time searchRFCard takes.
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

		}
	}
}
