/*
 * Gives one shared driver for MIFARE Plus cards, forwarding activation, authentication, block
 * reads and writes, value changes, key writes, init and power-off straight to d_2.a() and
 * returning its result unchanged. Card search is the only logic kept here: searchCard starts a
 * MifareSearchThread that polls checkCard about every 100 ms. The thread reports through
 * SearchCardCallback once a poll succeeds, a poll throws SDKException, or keepTime milliseconds
 * have passed. isSearching and innerSearchThread are shared by caller and thread; endSearch clears
 * both, which ends the loop at its next check and lets searchCard start a fresh thread.
 */
package com.evretec.smartposapi.card.rf;

import com.evretec.command.f.d_2;
import com.evretec.exception.SDKException;

/**
 * MIFARE Plus
 */
public class MifarePlusDriver {
	/* 卡类型-S 2K */
	public static final byte CARD_TYPE_S_2K= 0x02;
	/* 卡类型-S 4K */
	public static final byte CARD_TYPE_S_4K= 0x04;
	/* 卡类型-X 2K */
	public static final byte CARD_TYPE_X_2K= 0x00;
	/* 卡类型-X 4K */
	public static final byte CARD_TYPE_X_4K= 0x01;
	/**
	 * Operation codes passed to operateData: increaseData sends 0x00 and reduceData sends 0x01.
	 */
	private static final byte OPERATE_DATA_INCREASE = 0x00;
	private static final byte OPERATE_DATA_REDUCE = 0x01;
	/**
	 * Lazily created singleton; volatile so a thread reading it in getInstance sees the fully
	 * built object.
	 */
	private static volatile MifarePlusDriver self = null;
	public static final byte OPREATE_EYCRYPT_PLAINTEXT= 0;
	public static final byte OPREATE_EYCRYPT_CIPHERTEXT= 1;

	/* 防冲撞协议类型-ISO14443-3 */
	public static final byte PROTO_ISO14443_3= 0;
	/* 防冲撞协议类型-ISO14443-4*/
	public static final byte PROTO_ISO14443_4= 1;

	public static final byte OPERATE_BLOCK_READ =0;
	public static final byte OPERATE_BLOCK_WRITE = 1;

	/**
	 * Compared with MifarePlusCommInfo.getRespCode() in the search loop; only 0x00 counts as a
	 * found card.
	 */
	public static final byte RESP_CODE_SUCCESS = 0x00;
	public static final byte RESP_CODE_FAILED = 0x01;

	/* 认证类型-后续块 */
	public static final byte AUTH_TYPE_FOLLOWING = 0x00;
	/* 认证类型-第一块 */
	public static final byte AUTH_TYPE_FIRST = 0x01;

	/* 是否需要计算MAC-否*/
	public static final byte NEED_MAC_COMMAND_NO = 0x00;
	/* 是否需要计算MAC-是 */
	public static final byte NEED_MAC_COMMAND_YES = 0x01;
	/* 回复是否需要计算MAC-否*/
	public static final byte NEED_MAC_RESP_NO = 0x00;
	/* 回复是否需要计算MAC-是 */
	public static final byte NEED_MAC_RESP_YES = 0x01;


	/* 安全等级0：控制命令纯文（无MAC）且响应命令纯文（无MAC），透明传输（无加密） */
	public static final byte SECURITY_LEVEL_0 =0;
	/* 安全等级1：控制命令纯文且响应命令纯文，通过MAC校验（纯文+MAC） */
	public static final byte SECURITY_LEVEL_1 = 1;
	/* 安全等级2：控制命令密文（加密+MAC）和响应命令密文（加密+MAC） */
	public static final byte SECURITY_LEVEL_2 =2;
	/* 安全等级3：控制命令密文（加密+MAC）和响应命令密文（加密+MAC） */
	public static final byte SECURITY_LEVEL_3 =3;


	/**
	 * Fixed two-byte payload that readBlock passes as its data argument; the constructor fills it
	 * with 0x00, 0x01.
	 */
	private final byte[] doubleZero = new byte[2];

	/**
	 * Read by the search thread on every pass; volatile so a call to endSearch from another thread
	 * is seen at the next check.
	 */
	private volatile boolean isSearching = false;

	/**
	 * The running search thread, or null when idle. searchCard starts a new one only while this is
	 * null, and a thread keeps looping only while this still points to it.
	 */
	private volatile MifareSearchThread innerSearchThread;

	private MifarePlusDriver(){
		doubleZero[0] = 0x00;
		doubleZero[1] = 0x01;
	}

	/* 当前操作’执行成功’ */
	public static final int SUCCESS = 0;
	/* 执行失败 */
	public final static int FAILED = -1;
	/* 超时 */
	public final static int OVERTIME = 0x01;


	/**
	 * 获取对象
	 * @return
	 */
	public static MifarePlusDriver getInstance(){
		// Double-checked locking: the first check skips the lock once the instance exists, and the
		// second stops two threads that both saw null from building two instances.
		if (self == null){
			synchronized (MifarePlusDriver.class){
				if (self == null){
					self = new MifarePlusDriver();
				}
			}
		}
		return self;
	}

	/**
	 * 检测MIFARE
	 */
	private MifarePlusCommInfo checkCard() throws SDKException {
		return d_2.a().a_7();
	}

	/**
	 * 操作块
	 * @param operateBlockType
	 * @param block
	 * @param keyType
	 * @param keyNo
	 * @param authKey
	 * @param securityLevel
	 * @return
	 */
	private MifarePlusCommInfo operateBlock(byte operateBlockType, byte block, byte keyType, byte keyNo, byte[] authKey, byte securityLevel, byte[] data) throws SDKException {
		return d_2.a().a(operateBlockType, block, keyType, keyNo, authKey, securityLevel, data);
	}

	/**
	 * 操作块（赋值、加、减）
	 * @param operateDataType
	 * @param block
	 * @param valueBlock
	 * @param data
	 * @return
	 */
	private byte operateData(byte operateDataType, byte block, byte[] valueBlock, byte[] data) throws SDKException {
		return d_2.a().a(operateDataType, block, valueBlock, data);
	}

	/**
	 * 激活MIFARE-S卡
	 * @return
	 */
	public MifarePlusCommInfo activeCard() throws SDKException {
		return d_2.a().b();
	}

	/**
	 * 认证MIFARE-S卡
	 * @param protocolType
	 * @param authType
	 * @param keyType
	 * @param authKey
	 * @param uid
	 * @param block
	 * @param random
	 *
	 * @return
	 */
	public MifarePlusCommInfo authMifarePlus(byte protocolType, byte authType, byte keyType, byte[] authKey, byte[] uid, byte[] block, byte[] random) throws SDKException {
		return d_2.a().a(protocolType, authType, keyType, authKey, uid, block, random);
	}

	/**
	 * 停止寻卡
	 */
	public void endSearch() {
		// Not synchronized. Clearing both fields ends the current thread's loop at its next
		// condition check and lets the next searchCard call start anew. A checkCard call already
		// under way still completes and can still report success.
		isSearching = false;
		innerSearchThread = null;
	}

	/**
	 * 结束第1、3级安全等级下写控制块指令
	 * @return
	 */
	public byte finishWriteKey(byte writeKeyType) throws SDKException {
		return d_2.a().a(writeKeyType);
	}
	/**
	 * 获取卡片状态
	 * @return
	 */
	public MifarePlusCommInfo getCardState() throws SDKException {
		return d_2.a().c();

	}

	/**
	 * 增加指定块数据
	 * @param block
	 * @param valueBlock
	 * @param data
	 * @return
	 */
	public byte increaseData(byte block, byte[] valueBlock, byte[] data) throws SDKException {
		return operateData(OPERATE_DATA_INCREASE, block, valueBlock, data);
	}

	/**
	 * 初始化MifarePlus
	 */
	public byte init() throws SDKException {
		return d_2.a().a_6();
	}

	/**
	 * 下电
	 */
	public byte powerOff() throws SDKException {
		return d_2.a().b_4();
	}

	/**
	 *
	 * @param block
	 * @param keyType
	 * @param keyNo
	 * @param authKey
	 * @param securityLevel
	 * @return
	 */
	public MifarePlusCommInfo readBlock(byte block, byte keyType, byte keyNo, byte[] authKey, byte securityLevel) throws SDKException {
		// Reads always send the fixed doubleZero array as data, so the forwarded call gets a
		// non-null two-byte array.
		return operateBlock(OPERATE_BLOCK_READ, block, keyType, keyNo, authKey, securityLevel, doubleZero);
	}

	/**
	 * 减少指定块数据
	 * @param block
	 * @param valueBlock
	 * @param data
	 * @return
	 */
	public byte reduceData(byte block, byte[] valueBlock, byte[] data) throws SDKException {
		return operateData(OPERATE_DATA_REDUCE, block, valueBlock, data);
	}

	/**
	 * 寻卡
	 * @param callback
	 * @param keepTime
	 */
	public synchronized void searchCard(SearchCardCallback callback, long keepTime) {
		// A call made while a search runs is ignored entirely, including its callback and
		// keepTime; endSearch has to run first for a restart.
		if (innerSearchThread == null) {
			isSearching = true;
			innerSearchThread = new MifareSearchThread(callback, keepTime);
			innerSearchThread.start();
		}
	}

	/**
	 *
	 * @param block
	 * @param keyType
	 * @param keyNo
	 * @param authKey
	 * @param securityLevel
	 * @param data
	 * @return
	 */
	public MifarePlusCommInfo writeBlock(byte block,byte keyType, byte keyNo, byte[] authKey, byte securityLevel, byte[] data) throws SDKException {
		return operateBlock(OPERATE_BLOCK_WRITE, block, keyType, keyNo, authKey, securityLevel, data);
	}

	/**
	 * 写控制块
	 * @param writeKeyType
	 * @param authKey
	 * @param data
	 * @return
	 */
	public byte writeKey(byte writeKeyType, byte[] authKey, byte[] data) throws SDKException {
		return d_2.a().a(writeKeyType, authKey, data);
	}

	/**
	 * respCode here is SUCCESS (0), FAILED (-1) or OVERTIME (1), not the card's own RESP_CODE
	 * values.
	 */
	public interface SearchCardCallback {
		void onSearchResult(int respCode, MifarePlusCommInfo mifareOneCommInfo);
	}

	/**
	 * 寻卡线程
	 */
	private class MifareSearchThread extends Thread {
		private SearchCardCallback callback;
		private long keepTime;
		private long startTime;

		public MifareSearchThread(SearchCardCallback callback, long keepTime) {
			super();
			this.callback = callback;
			this.keepTime = keepTime;
			// keepTime is measured in milliseconds by wall clock from construction, so the timeout
			// also covers the time before the thread is scheduled.
			startTime = System.currentTimeMillis();
		}

		@Override
		public void run() {

			// Placeholder reported on timeout or error if no poll ever returned; its respCode is
			// (byte)-1, that is 0xFF, not RESP_CODE_FAILED.
			MifarePlusCommInfo m1CI = new MifarePlusCommInfo();
			m1CI.setRespCode((byte)FAILED);
			// The loop ends once endSearch has run or another thread has been stored in
			// innerSearchThread.
			while (isSearching && innerSearchThread == MifareSearchThread.this) {

				// Example: keepTime 3000 gives at most about 30 polls, since each pass sleeps 100
				// ms plus the time checkCard takes.
				if ((System.currentTimeMillis() - startTime) <= keepTime) {
					try {

						// Each reply replaces m1CI, so an error or timeout report carries the last
						// card reply rather than the placeholder.
						m1CI= checkCard();
						if(m1CI.getRespCode() == RESP_CODE_SUCCESS)
						{
							// Search state is cleared before the callback, so the callback may
							// call searchCard again; this loop then exits at its next check.
							endSearch();
							if (callback != null)
							{
								callback.onSearchResult(SUCCESS,m1CI);
							}
						}

					} catch (SDKException e) {
						// Any SDKException ends the search at once with FAILED (-1), unlike a
						// non-success reply, which just leads to another poll.
						e.printStackTrace();
						endSearch();
						if (callback != null)
						{
							callback.onSearchResult(FAILED,m1CI);
						}

					}

					try {
						// An interrupt only prints its trace; the loop keeps going until its own
						// exit conditions.
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				} else {//超时
					// Timeout reports OVERTIME (1) with the last reply and breaks out directly
					// instead of waiting for the loop condition.
					endSearch();
					if (callback != null)
					{
						callback.onSearchResult(OVERTIME,m1CI);
					}
					break;
				}
			}
		}
	}

}
