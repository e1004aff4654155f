/*
 * Sends one request at a time through GatewaySocket on a dedicated HandlerThread and finishes it
 * through a single-use Handler. sendRequest first calls setupHandler, which creates the thread and
 * Handler only when none exists and registers the Handler with GatewaySocket as its response
 * handler. The socket write and a read-timeout runnable are then posted to that Handler. The first
 * message the Handler receives ends the cycle, whether it came from the socket or from
 * onReadTimeout: the timeout is cancelled, handleResponse runs, and the Handler, thread and
 * in-progress flag are cleared under the lock obj. Because these fields are static, all instances
 * share one request slot.
 */
package com.mivanor.sdk.network;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import sdk.mswipe.ErrorMessages;
import sdk.mswipe.SdkConfig;
import sdk.mswipe.SdkLogger;

public class NetworkRequester {
	Context context = null;
	/**
	 * Static, so every instance shares this thread and its handler, and at most one of each exists
	 * at a time.
	 */
	private static HandlerThread hThread;
	private  static Handler handler;
	// true while a request is waiting for its response
	private static boolean networkRequestInProgress = false;
	/**
	 * Per instance; the handler built in this instance's setupHandler cancels this runnable when
	 * its message arrives.
	 */
	private Runnable timeOutRunnable = null;
	/**
	 * Lock guarding creation and teardown of hThread and handler.
	 */
	static Object obj= new Object();
	public NetworkRequester(Context context)
	{
		this.context = context;
	}

	/**
	 * Builds an error 804 message with readTimeoutTermination set, so the handler also closes the
	 * socket connection. If the handler has already been torn down, the message is dropped.
	 */
	private void onReadTimeout(){
    	SdkLogger.log("com.mivanor.sdk.network", "mswipe read timedout executed", true, true);
		Message msg = new Message();
		Bundle b = new Bundle();
		b.putString("httperror", String.format(ErrorMessages.getMessage(context,
				804), "804" ) );
		b.putString("errorcode", "804");
		b.putString("responsedata", "");
		b.putBoolean("readTimeoutTermination", true);
		msg.setData(b);
		Handler currentHandler = handler;
		if(currentHandler!=null){
			currentHandler.sendMessage(msg);}
    }
	
	public void sendRequest(final String request) {
		boolean handlerSetupSuccess = setupHandler();
		boolean isSending = GatewaySocket.getInstance(context).isSending();

		// Rejected with error 10005 when a handler thread already exists, or when the socket
		// reports sending while a request is flagged in progress.
		if (!handlerSetupSuccess || (isSending && networkRequestInProgress)) {
			SdkLogger.log("com.mivanor.sdk.network", "error : " + ErrorMessages.getMessage(context, 10005), true, true);
			handleResponse("", ErrorMessages.getMessage(context, 10005), "");
		} else {
			networkRequestInProgress = true;
			// Local copy, because handleMessage may null the static field from the handler thread.
			final Handler requestHandler = handler;
			requestHandler.post(new Runnable() {
				@Override
				public void run() {
					 GatewaySocket.getInstance(context).writeToSocket(request);
				}
			});
			timeOutRunnable = new Runnable() {
	            @Override
	            public void run() {
	                onReadTimeout();
	            }
	        };
	        // Zero is treated as unset and replaced by 60000 ms, which is written back into
	        // SdkConfig.
	        if (SdkConfig.socketReadTimeout == 0)
	        	SdkConfig.socketReadTimeout = 60000;
	        SdkLogger.log("com.mivanor.sdk.network", "SOCKET_READ_TIMEOUT: " + SdkConfig.socketReadTimeout, true, true);
			// Posted on the same looper after the write, so with the default it fires 60 s later
			// on the handler thread unless a response removes it first.
			requestHandler.postDelayed(timeOutRunnable, SdkConfig.socketReadTimeout);
		}
	}

	// returns false when a handler thread is already running
	public  boolean setupHandler() {
		SdkLogger.log("com.mivanor.sdk.network", "setNetworkRequestHandler called from different threads", true, true);
		synchronized (obj) {
			if (hThread == null) {
				SdkLogger.log("com.mivanor.sdk.network", "New HandlerThread created", true, true);
				hThread = new HandlerThread("websocket-thread");
				hThread.start();
				handler = new Handler(hThread.getLooper()) {
					@Override
					public void handleMessage(Message msg) {
						Bundle b = msg.getData();
						String errorMsg = b.getString("httperror");
						String networkErroeCode = b.getString("errorcode");
						String responseData = b.getString("responsedata");
						boolean readTimeoutTermination = b.getBoolean("readTimeoutTermination", false);
						SdkLogger.log("com.mivanor.sdk.network", "Network handler received data", true, true);
						SdkLogger.log("com.mivanor.sdk.network", "errorMsg:" + errorMsg, true, true);
						SdkLogger.log("com.mivanor.sdk.network","networkErroeCode:" + networkErroeCode,true, true);
						SdkLogger.log("com.mivanor.sdk.network","responseData:" + responseData,true, true);
				
						// Removes the pending timeout so it cannot deliver a second message after
						// this one.
						try{
							if(handler!=null)
								handler.removeCallbacks(timeOutRunnable);
						}catch(Exception e){

						}
						handleResponse(responseData, errorMsg, networkErroeCode);
						// Teardown runs under obj so setupHandler never sees a half-cleared state;
						// the next sendRequest then builds a fresh thread and handler.
						synchronized (obj) {
							handler = null;
							if (readTimeoutTermination)
							{
								GatewaySocket.getInstance(context);
								GatewaySocket.closeConnection();
							}

							// Unregisters the handler from GatewaySocket before the thread quits.
							GatewaySocket.getInstance(context).setResponseHandler(null);
							hThread.quit();
							networkRequestInProgress = false;
							hThread = null;
						}
					}
				};
				GatewaySocket.getInstance(context).setResponseHandler(handler);
				return true;
			} else {
				SdkLogger.log("com.mivanor.sdk.network", "HandlerThread already created", true, true);
				SdkLogger.log("com.mivanor.sdk.network", ErrorMessages.getMessage(context, 10005), true, true);
				return false;
			}

		}
	}
	
	/**
	 * Called from sendRequest on rejection and from handleMessage on the handler thread; its three
	 * arguments are not read here.
	 */
	public void handleResponse(String responseData, String httpErrorMsg, String networkErrorCode) {
		boolean isSending = GatewaySocket.getInstance(context).isSending();
		if (!isSending) {
			// close the connection once no command is in progress
			GatewaySocket.closeConnection();
		}
	}
}
