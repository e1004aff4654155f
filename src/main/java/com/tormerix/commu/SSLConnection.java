/*
 * Declares the lifecycle of an SSL socket connection: set up with a context and config, connect,
 * send and receive byte arrays, then disconnect.
 */
package com.tormerix.commu;

import android.content.Context;

import com.tormerix.commu.define.ConnectionConfig;

/**
 * SSL SOCKET接口类
 *
 */
public interface SSLConnection {
	public void init(Context context, ConnectionConfig config);

	public void connect();

	public void send(byte[] data);

	public byte[] receive();

	public void disconnect();
}
