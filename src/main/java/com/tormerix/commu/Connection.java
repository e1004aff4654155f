package com.tormerix.commu;

import android.content.Context;

import com.tormerix.commu.define.ConnectionConfig;

/**
 * Socket连接类
 *
 */
public interface Connection {
	/**
	 * 初始化函数
	 * 
	 * @param context
	 * @param config
	 */
	public void init(Context context, ConnectionConfig config);

	/**
	 * 建立连接
	 */
	public void connect();

	/**
	 * 发送请求消息
	 * 
	 * @param data
	 */
	public void send(byte[] data);

	/**
	 * 接收响应消息
	 * 
	 * @return
	 */
	public byte[] receive();

	/**
	 * 断开连接
	 */
	public void disconnect();

}
