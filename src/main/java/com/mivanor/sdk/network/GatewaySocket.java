/*
 * Keeps one process-wide WebSocket to a gateway whose URL is read from shared preferences, sends
 * one text or binary request over it, and reports the reply or any failure to a registered Handler
 * as a Message whose Bundle carries "httperror", "errorcode" and "responsedata". Nearly all state
 * is static and shared: connect and writeData both go through ConnectionOpener.openSocket, which
 * builds the Connection and opens it on a background thread. A write made before the socket is
 * open is parked in pendingText or pendingBytes, and WebSocketEventHandler.onHeaders sends it once
 * the handshake completes. After the server's first message is skipped, the next message is
 * delivered as the reply, and connection progress reaches an optional listener on mainHandler's
 * thread.
 */
package com.mivanor.sdk.network;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import sdk.mswipe.BaseRequest;
import sdk.mswipe.Connection;
import sdk.mswipe.ConnectionState2;
import sdk.mswipe.Frame;
import sdk.mswipe.GatewayTrace;
import sdk.mswipe.HostnameUnverifiedException;
import sdk.mswipe.NoOpCallbacks;
import sdk.mswipe.ResourceStrings;
import sdk.mswipe.SdkLogger;
import sdk.mswipe.Session;
import sdk.mswipe.WebSocketBuilder;

/**
 * Only connectionListener and a few accessors belong to the instance; getInstance's singleton
 * mainly carries that listener for the post* methods.
 */
public class GatewaySocket {

	/**
	 * Shared scratch text for the latest failure; writeData clears it first and reports an error
	 * only when it is non-empty afterwards.
	 */
	private static String errorMessage="";
	private static String errorCode="";
	/**
	 * The single connection; null means openSocket must build a new one, and every failure path
	 * sets it back to null.
	 */
	private static Connection webSocket;
	/**
	 * Cleared just before a parked request is sent on connect.
	 */
	public static String lastResponse = "";

	/**
	 * Receives every reply and error Message; while null, results are only logged.
	 */
	private static Handler responseHandler;
	private static GatewaySocket instance;
	/**
	 * Parked text request; when it is non-blank it wins over pendingBytes in onHeaders.
	 */
	private static String pendingText="";
	private static byte [] pendingBytes;
	/**
	 * True from a send until the first reply or failure; only while it is true is an incoming
	 * message forwarded as the response.
	 */
	private static boolean awaitingResponse = true;
	/**
	 * Counts SocketExceptions in writeData since the last connect or writeToSocket; only the first
	 * one disposes the socket.
	 */
	private static int reconnectAttempts;
	/**
	 * 1 while a background connect is in flight, so openSocket won't start a second one; writeData
	 * sends directly only while it is 0.
	 */
	private static int connectState = 0;
	/**
	 * 1 while a request is parked waiting for the handshake.
	 */
	private static int pendingWriteState = 0;
	public static Context appContext ;
	/**
	 * Set when the handshake completes so that the first incoming message, text or binary, is
	 * dropped instead of being taken as a reply.
	 */
	private static boolean ignoreWelcome = false;
	/**
	 * True from writeToSocket until notifyError or a writeData error clears it.
	 */
	private static boolean sending = false;
	/**
	 * Built at class initialisation with no Looper argument, so it posts to the Looper of the
	 * thread that first loads this class; listener callbacks run there.
	 */
	public static Handler mainHandler = new Handler();
	public static KeyStoreType keyStoreType = KeyStoreType.MIVANOR;

	/**
	 * Once set, a failed connect is mapped to an error code instead of triggering another
	 * certificate refresh and reconnect.
	 */
	private static boolean certUpdating = false;

	/**
	 * Package-level entry that forwards to postConnected.
	 */
	static void notifyConnected() {
		GatewaySocket.postConnected();
	};

	/**
	 * The finally block leaves webSocket null even if close throws; clearing awaitingResponse
	 * first stops a late message from being reported as a reply.
	 */
	private static void disposeSocket( ) {
		SdkLogger.log("com.mivanor.sdk.network", "closing the connection", true, true);

		awaitingResponse = false;
		try {
			if(webSocket != null) {
				webSocket.close();
			}
			webSocket = null;
		} catch( Exception e) {
			e.printStackTrace();
		} finally {
			webSocket = null;
		}
	}
	/**
	 * The helper thread only posts to mainHandler; the listener is looked up when the post runs,
	 * so one set after this call still receives it, and getInstance may create the singleton here.
	 */
	private static void postConnecting(){
		new Thread(new Runnable() {

			@Override
			public void run() {

				mainHandler.post(new Runnable() {

					@Override
					public void run() {


						if(	GatewaySocket.getInstance(appContext).
								connectionListener != null){
							GatewaySocket.getInstance(appContext).
							connectionListener.Connecting("host connecting");
						}
					}
				});

			}
		}).start();
	}
	/**
	 * Same posting pattern as postConnecting, calling Connected.
	 */
	private static void postConnected(){
		new Thread(new Runnable() {

			@Override
			public void run() {

				mainHandler.post(new Runnable() {

					@Override
					public void run() {


						if(	GatewaySocket.getInstance(appContext).
								connectionListener != null){
							GatewaySocket.getInstance(appContext).
							connectionListener.Connected("host connected");
						}
					}
				});

			}
		}).start();
	}
	/**
	 * Same posting pattern, calling disConnect; used on every teardown path.
	 */
	private static void postDisconnected(){
		new Thread(new Runnable() {

			@Override
			public void run() {

				mainHandler.post(new Runnable() {

					@Override
					public void run() {


						if(	GatewaySocket.getInstance(appContext).
								connectionListener != null){
							GatewaySocket.getInstance(appContext).
							connectionListener.disConnect("host disconnected");
						}
					}
				});

			}
		}).start();
	}

	/**
	 * Public form of disposeSocket with the same steps; the next write reopens a connection
	 * through openSocket.
	 */
	public static void closeConnection( ) {
		SdkLogger.log("com.mivanor.sdk.network", "closing the connection", true, true);

		awaitingResponse = false;
		try {
			if(webSocket != null) {
				webSocket.close();
			}
			webSocket = null;
		} catch( Exception e) {
			e.printStackTrace();
		} finally {
			webSocket = null;
		}
	}

	/**
	 * Only MIVANOR takes the pinned-SSL path in openSocket; NONE changes the flag createSslContext
	 * passes to PemFetcher.resolvePem.
	 */
	public static enum KeyStoreType {
		MIVANOR,MSWIPEOTASTORE, MSWIPETECHCOIN, F2A2MSWIPEOTASTORE, MCHARGEMSWIPEOTASTORE, NONE
	}
	/**
	 * One instance is attached to each new Connection and turns library callbacks into updates of
	 * the shared static fields; most callbacks only log, and failure callbacks end in
	 * handleFailure.
	 */
	private static class WebSocketEventHandler extends NoOpCallbacks {


		@Override
		public void onResponse(Connection connection, ConnectionState2 response) throws Exception {
			SdkLogger.log("com.mivanor.sdk.network", response+"", true, true);
		}

		/**
		 * Trace: after connect ignoreWelcome is true, so the first message only clears it; after a
		 * send awaitingResponse is true, so the next message goes out as responsedata with empty
		 * error and code.
		 */
		@Override
		public void onMessage(Connection connection, String text)  {
			SdkLogger.log("com.mivanor.sdk.network", "text "+text+" isIgnoreWelcomeMessage " + ignoreWelcome, true, true);
			// the first message after connecting is the server's welcome and is not a response
			if(ignoreWelcome) {
				ignoreWelcome =false;
				return;
			}
			GatewayTrace.log("gateway: response received", true, true);
			// A null message is delivered as an empty reply rather than skipped.
			if(text == null) {
				GatewayTrace.log("gateway: response check", true, true);
				text = "";
			}
			connectState = 0;
			pendingWriteState = 0;
			if(text!= null ) {
				SdkLogger.log("com.mivanor.sdk.network", "readWebSocketImplementation data received " + text + " bytes " + text.length(), true, true);
			}
			// Only the first message after a send is delivered; later unsolicited messages are
			// logged and dropped.
			if(awaitingResponse) {
				errorMessage="";
				awaitingResponse = false;
				notifyError("",text,"");
			}
			awaitingResponse = false;
		}


		@Override
		public  void onFrame(Connection connection,Frame frame) throws Exception {
			SdkLogger.log("com.mivanor.sdk.network", "getPayloadText " + frame.getPayloadText() + " getCloseReason " + frame.getCloseReason(), true, true);
		}

		@Override
		public void onFrameSent(Connection connection,Frame request) throws Exception {
			SdkLogger.log("com.mivanor.sdk.network", "", true, true);
		}

		@Override
		public  void onMessageList(Connection connection,String requestLine, List<String[]> headers) throws Exception {
			SdkLogger.log("com.mivanor.sdk.network", "requestLine "+ requestLine , true, true);
		}

		/**
		 * Binary counterpart of onMessage; the bytes are decoded with the platform default
		 * charset, and it shares the welcome flag, so whichever message comes first is skipped.
		 */
		@Override
		public  void onDataSent(Connection connection,byte[] data) throws Exception {
			SdkLogger.log("com.mivanor.sdk.network", "" , true, true);
			if(ignoreWelcome) {
				ignoreWelcome =false;
				return;
			}
			SdkLogger.log("com.mivanor.sdk.network", "readWebSocketImplementation onBinaryMessage data received " + new String(data) + " bytes " + data.length, true, true);
			connectState = 0;
			pendingWriteState = 0;
			if(awaitingResponse) {
				errorMessage="";
				awaitingResponse = false;

				notifyError("",new String(data),"");
			}
			awaitingResponse = false;
		}

		/**
		 * Handled as a close: listeners see a disconnect, the socket is forgotten, and the
		 * resource string 10001 is sent with code "0".
		 */
		@Override
		public void onFramePair(Connection connection ,Frame request,Frame response,boolean success) throws Exception {
			postDisconnected();
			webSocket = null;
			connectState = 0;
			pendingWriteState = 0;
			SdkLogger.log("com.mivanor.sdk.network", "readWebSocketImplementation connection closed:  " + pendingWriteState, true, true);
			// Both branches send the same error; the first also clears awaitingResponse.
			if(awaitingResponse || pendingWriteState == 1) {
				errorMessage ="";
				errorMessage += ResourceStrings.getString(appContext,10001);
				awaitingResponse = false;
				if( responseHandler != null) {
					notifyError(errorMessage,"",0+"");
				}
			} else {
				errorMessage ="";
				errorMessage += ResourceStrings.getString(appContext,10001);
				if( responseHandler != null) {
					notifyError(errorMessage,"",0+"");
				}
			}
			awaitingResponse = false;
		}

		@Override
		public  void onFrameEnd(Connection webSocket,Frame frame) throws Exception {
			SdkLogger.log("com.mivanor.sdk.network", "getPayloadText "+frame.getPayloadText()+" getCloseReason "+frame.getCloseReason()+"" , true, true);
		}

		@Override
		public void onFrameClose(Connection webSocket,Frame frame) throws Exception {
			SdkLogger.log("com.mivanor.sdk.network", "" , true, true);
		}

		@Override
		public  void onFrameSkip(final Connection webSocket,Frame frame) throws Exception {
			SdkLogger.log("com.mivanor.sdk.network", "" , true, true);
		}

		@Override
		public  void onFrameRetry(Connection webSocket,Frame frame) throws Exception {
			SdkLogger.log("com.mivanor.sdk.network", "" , true, true);
		}

		@Override
		public  void onFrameAck(Connection webSocket,Frame frame) throws Exception {
			SdkLogger.log("com.mivanor.sdk.network", "" , true, true);
		}


		@Override
		public  void onFrameDrop(Connection webSocket,Frame frame) throws Exception {
			SdkLogger.log("com.mivanor.sdk.network", "" , true, true);
		}


		@Override
		public  void onFrameReady(Connection webSocket,Frame frame) throws Exception {
			SdkLogger.log("com.mivanor.sdk.network", "" , true, true);
		}


		@Override
		public  void onFrameDone(Connection webSocket,Frame frame) throws Exception {
			SdkLogger.log("com.mivanor.sdk.network", "" , true, true);
		}
		/**
		 * This and the other generic failure callbacks report code 700.
		 */
		@Override
		public  void onRequestFrame(Connection connection,BaseRequest exception, Frame frame) throws Exception {
			SdkLogger.log("com.mivanor.sdk.network", "" , true, true);
			handleFailure(exception, 700);
		}
		@Override
		public  void onRequestFrames(Connection connection,BaseRequest exception, List<Frame> frames) throws Exception {
			SdkLogger.log("com.mivanor.sdk.network", "" , true, true);
			handleFailure(exception, 700);
		}
		/**
		 * The code chosen here selects the resource string that handleFailure reports: 804 for an
		 * interrupted read, 803 for a read I/O error, otherwise 0.
		 */
		@Override
		public  void onRequestFrameSent(Connection connection,BaseRequest exception, Frame frame) throws Exception {
			SdkLogger.log("com.mivanor.sdk.network", "getMessage: "+exception.getMessage() +" getError "+exception.getError(), true, true);
			int failureCode;
			if(exception.getError() == Session.INTERRUPTED_IN_READING) {
				failureCode = 804;
				errorMessage = ResourceStrings.getString(appContext,10001) +" (804), read time out";
			} else if(exception.getError() == Session.IO_ERROR_IN_READING) {
				failureCode = 803;
				errorMessage = ResourceStrings.getString(appContext,10001) +" (803), connection time out";
			} else {
				failureCode = 0;
			}
			handleFailure(exception, failureCode);
		}

		/**
		 * Fires when the handshake finishes. Example: writeData("abc") while connecting sets
		 * pendingText to "abc" and pendingWriteState to 1; here "abc" goes out with sendText,
		 * awaitingResponse becomes true and pendingText is emptied.
		 */
		@Override
		public  void onHeaders(Connection connection,Map<String, List<String>> headers) throws Exception {
			GatewaySocket.notifyConnected();
			SdkLogger.log("com.mivanor.sdk.network", "readWebSocketImplementation onConnect " + pendingWriteState, true, true);
			awaitingResponse = false;
			connectState = 0;
			// Set before the flush so the server's greeting is not mistaken for the reply to the
			// parked request.
			ignoreWelcome = true;


			// send whatever was queued while the connection was being opened
			if(pendingWriteState == 1) {
				GatewayTrace.log("gateway: request sent", true, true);
				awaitingResponse = true;
				lastResponse = "";
				// Whitespace-only text counts as absent, so parked bytes are sent instead.
				if(pendingText!=null && pendingText.trim().length() != 0) {
					SdkLogger.log("com.mivanor.sdk.network", "onConnect write the binary data to output channel " + pendingText.length() + " bytes", true, true);
					webSocket.sendText(pendingText,true);
					pendingText= "";
				} else if(pendingBytes!=null) {
					SdkLogger.log("com.mivanor.sdk.network", "onConnect write the binary data to output channel " + pendingBytes.length + " bytes", true, true);
					webSocket.sendBinary(pendingBytes,true);
					pendingBytes = null;
				}
			}
			// Cleared even when nothing was parked, so a later failure does not treat this
			// connection as still waiting to write.
			pendingWriteState = 0;
		}

		@Override
		public  void onRequest(Connection connection,BaseRequest exception) throws Exception {
			SdkLogger.log("com.mivanor.sdk.network","" , true, true);
			handleFailure(exception,700);
		}
		@Override
		public  void onRequestData(Connection webSocket,BaseRequest exception, byte[] data) throws Exception {
			SdkLogger.log("com.mivanor.sdk.network", "" , true, true);
			handleFailure(exception,700);
		}
		@Override
		public  void onRequestDataSent(Connection webSocket,BaseRequest exception, byte[] data) throws Exception {
			SdkLogger.log("com.mivanor.sdk.network", "" , true, true);
			handleFailure(exception,700);
		}
		@Override
		public  void onFailure(Connection webSocket,Throwable exception) throws Exception {
			SdkLogger.log("com.mivanor.sdk.network", "" , true, true);
			handleFailure((Exception) exception,700);
		}

		/**
		 * Same mapping as onRequestFrameSent.
		 */
		@Override
		public void onRequestSent(Connection connection,BaseRequest exception) throws Exception {
			SdkLogger.log("com.mivanor.sdk.network", "getMessage: "+exception.getMessage() +" getError "+exception.getError(), true, true);
			int failureCode;
			if(exception.getError() == Session.INTERRUPTED_IN_READING) {
				failureCode = 804;
				errorMessage = ResourceStrings.getString(appContext,10001) +" (804), read time out";
			} else if(exception.getError() == Session.IO_ERROR_IN_READING) {
				failureCode = 803;
				errorMessage = ResourceStrings.getString(appContext,10001) +" (803), connection time out";
			} else {
				failureCode = 0;
			}
			handleFailure(exception,failureCode);
		}
		/**
		 * Common teardown for failures. The default text is resource 10001 + " (code), " + the
		 * exception message, e.g. code 700 and "reset" give "<10001 text> (700), reset"; codes 801
		 * to 805 replace it with their own resource string, formatted with the code as a string
		 * argument.
		 */
		public void handleFailure(Exception exception,int webMposErrorCode) {
			postDisconnected();
			webSocket = null;
			connectState = 0;
			pendingWriteState = 0;
			SdkLogger.log("com.mivanor.sdk.network", "readWebSocketImplementation connection closed: " + exception.getLocalizedMessage() + " " + pendingWriteState, true, true);
			// Both branches build and send the same message; the first also clears
			// awaitingResponse.
			if(awaitingResponse || pendingWriteState == 1) {
				errorMessage ="";
				errorMessage += ResourceStrings.getString(appContext,10001) +" (" + webMposErrorCode + "), "
						+ exception.getLocalizedMessage();
				awaitingResponse = false;
				if(webMposErrorCode == 801){
					errorMessage =ResourceStrings.getString(appContext,
							webMposErrorCode);
					errorMessage= String.format(errorMessage,webMposErrorCode+"");
				} else if(webMposErrorCode == 802){
					errorMessage =ResourceStrings.getString(appContext,
							webMposErrorCode);
					errorMessage= String.format(errorMessage,webMposErrorCode+"");
				} else if(webMposErrorCode == 803){
					errorMessage =ResourceStrings.getString(appContext,
							webMposErrorCode);
					errorMessage= String.format(errorMessage,webMposErrorCode+"");
				} else if(webMposErrorCode == 804){
					errorMessage =ResourceStrings.getString(appContext,
							webMposErrorCode);
					errorMessage= String.format(errorMessage,webMposErrorCode+"");
				} else if(webMposErrorCode == 805){
					errorMessage =ResourceStrings.getString(appContext,
							webMposErrorCode);
					errorMessage= String.format(errorMessage,webMposErrorCode+"");
				}
				if( responseHandler != null) {
					notifyError(errorMessage,exception.getLocalizedMessage(),webMposErrorCode+"");
				}
			} else {
				errorMessage ="";
				errorMessage += ResourceStrings.getString(appContext,10001) +" (" + webMposErrorCode + "), "
						+ exception.getLocalizedMessage();
				if(webMposErrorCode == 801){
					errorMessage =ResourceStrings.getString(appContext,
							webMposErrorCode);
					errorMessage= String.format(errorMessage,webMposErrorCode+"");
				} else if(webMposErrorCode == 802){
					errorMessage =ResourceStrings.getString(appContext,
							webMposErrorCode);
					errorMessage= String.format(errorMessage,webMposErrorCode+"");
				} else if(webMposErrorCode == 803){
					errorMessage =ResourceStrings.getString(appContext,
							webMposErrorCode);
					errorMessage= String.format(errorMessage,webMposErrorCode+"");
				} else if(webMposErrorCode == 804){
					errorMessage =ResourceStrings.getString(appContext,
							webMposErrorCode);
					errorMessage= String.format(errorMessage,webMposErrorCode+"");
				} else if(webMposErrorCode == 805){
					errorMessage =ResourceStrings.getString(appContext,
							webMposErrorCode);
					errorMessage= String.format(errorMessage,webMposErrorCode+"");
				}
				if( responseHandler != null) {
					notifyError(errorMessage,exception.getLocalizedMessage(),webMposErrorCode+"");
				}
			}
			awaitingResponse = false;
		}
	}
	/**
	 * Holds the connection setup that connect and writeData share.
	 */
	private static class ConnectionOpener {
		/**
		 * Builds a Connection only when none exists. If it is already open, Connected is posted;
		 * otherwise, if no connect is in flight, one starts on a new thread. Returns the current
		 * socket, which may not be open yet, or null after a setup failure.
		 */
		public static Connection openSocket() throws Exception {
			try {
				awaitingResponse = false;
				// When no URL is stored the lookup yields an empty string with no scheme; the
				// exception that follows at getScheme is caught below and reported as 700.
				String url = appContext.getSharedPreferences("mswipeprefrences",
						Context.MODE_PRIVATE).getString(
								"4406161100111", "");
				URI _uri;
				if(webSocket  == null) {
					SdkLogger.log("com.mivanor.sdk.network", "socketConnetion initializing the connectoin" , true, true);
					SdkLogger.log("com.mivanor.sdk.network", "Connecting to server, WebSocket url " + url , true, true);
					GatewayTrace.log("gateway: init", true, true);

					_uri  = new URI(url);
					// wss and https are both treated as secure.
					boolean ssl = _uri.getScheme().equals("wss") || _uri.getScheme().equals("https");
					if(ssl){
						SdkLogger.log("com.mivanor.sdk.network", "Connecting through SSL "+ssl , true, true);
						SdkLogger.log("com.mivanor.sdk.network", "mKeyStoreType "+keyStoreType , true, true);
						if(keyStoreType == KeyStoreType.MIVANOR) {
							final SSLContext sslContext = createSslContext(_uri.getHost());
							WebSocketBuilder builder = new WebSocketBuilder();
							final String Version_Code = Build.VERSION.SDK_INT+"";
							int version =Integer.parseInt(Version_Code);
							// On API 19 or lower the context's factory is wrapped in
							// TlsSocketFactory; newer versions use it directly.
							if(version <= 19) {
								builder.setSocketFactory(  new TlsSocketFactory(sslContext.getSocketFactory())) ;
							} else {
								builder.setSocketFactory(  sslContext.getSocketFactory()) ;
							}
							// Every path uses a 15000 ms connect timeout.
							builder.setConnectTimeout(15000);
							webSocket = builder.connect(url);
						}  else {
							// Other key store types and plain URLs use the builder's default
							// socket factory.
							WebSocketBuilder builder = new WebSocketBuilder();
							builder.setConnectTimeout(15000);
							webSocket = builder.connect(url);
						}
					} else {
						WebSocketBuilder builder = new WebSocketBuilder();
						builder.setConnectTimeout(15000);
						webSocket = builder.connect(url);
					}
					// Each new Connection gets a fresh handler, but all handlers write the same
					// static fields.
					webSocket.setEventHandler(new WebSocketEventHandler());
				} else {
					_uri = null;
				}
				if(webSocket.isOpen()) {
					notifyConnected();
					SdkLogger.log("com.mivanor.sdk.network", "socketConnetion connection already established" , true, true);
				} else if(connectState == 0) {

					postConnecting();
					SdkLogger.log("com.mivanor.sdk.network", "socketConnetion Connecting" , true, true);


					// Set before the thread starts so a writeData call made meanwhile parks its
					// data instead of starting a second connect.
					connectState = 1;

					// Null when an existing socket is reused; it is read only on the failure path.
					final URI capturedUri =_uri;
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								// Blocks until the handshake ends; success continues in onHeaders.
								webSocket.connect();
							} catch (BaseRequest exception) {
								if(exception instanceof HostnameUnverifiedException){
									SdkLogger.log("autopin", "HostnameUnverifiedException "+certUpdating + capturedUri.toString(), true, true);
								}

								// the first failure refreshes the certificate and reconnects once
								if(!certUpdating){
									updateCertificate(appContext,capturedUri);

									return;
								} else {
									postDisconnected();
									exception.printStackTrace();
									// Taken before the socket is forgotten; for timeouts it
									// decides between 803/804 and 802.
									boolean wasOpen = webSocket != null && webSocket.isOpen();
									webSocket = null;
									errorMessage = exception.getMessage();
									connectState = 0;
									pendingWriteState = 0;
									Session ec = exception.getError();
									SdkLogger.log("com.mivanor.sdk.network", "WebSocketException: errorCode " + ec, true, true);
									// Mapping: EOF gives 701, SSL 702, socket errors 801 without
									// network or 802 with it, unknown host 801 or 805, any other
									// error 700 with the raw message.
									if(ec == Session.EOF_EXCEPTION){
										errorMessage = ResourceStrings.getString(appContext,10001) +" (701), "
												+(exception.getLocalizedMessage()==null?"connection closed exception":exception.getLocalizedMessage());
										notifyError( errorMessage,"",701+"");
									} else if(ec == Session.SSL_EXCEPTION){
										errorMessage = ResourceStrings.getString(appContext,10001) +" (702), "
												+(exception.getLocalizedMessage()==null?"SSL error exception":exception.getLocalizedMessage());
										notifyError( errorMessage,"",702+"");
									} else if(ec == Session.SOCKET_EXCEPTION ) {
										if(! ResourceStrings.isNetworkAvailable(appContext)) {
											errorMessage =ResourceStrings.getString(appContext,
													801);
											errorMessage= String.format(errorMessage,801+"");
											notifyError( errorMessage,"",801+"");
										} else {
											errorMessage =ResourceStrings.getString(appContext,
													802);
											errorMessage= String.format(errorMessage,802+"");
											notifyError( errorMessage,"",802+"");
										}
									} else if(ec == Session.SOCKET_TIMEOUT_EXCEPTION  ) {
										int errorcode = 802;
										if(wasOpen) {
											if(errorMessage.toLowerCase().contains("read timed out")) {
												errorMessage =ResourceStrings.getString(appContext,
														804);
												errorMessage= String.format(errorMessage,804+"");
												errorcode = 804;
											} else {
												errorMessage =ResourceStrings.getString(appContext,
														803);
												errorMessage= String.format(errorMessage,803+"");
												errorcode = 803;
											}
										} else {
											errorMessage =ResourceStrings.getString(appContext,
													802);
											errorMessage= String.format(errorMessage,802+"");

										}
										notifyError( errorMessage,"",errorcode+"");
									} else if(ec == Session.UNKNOWN_HOST_EXCEPTION ){
										if(! ResourceStrings.isNetworkAvailable(appContext)) {
											errorMessage =ResourceStrings.getString(appContext,
													801);
											errorMessage= String.format(errorMessage,801+"");
											notifyError( errorMessage,"",801+"");
										} else {
											errorMessage =ResourceStrings.getString(appContext,
													805);
											errorMessage= String.format(errorMessage,805+"");
											notifyError( errorMessage,"",805+"");
										}
									} else {
										notifyError( errorMessage,"","700");
									}
								}
							}
						}
					}).start();

				} else {
					SdkLogger.log("com.mivanor.sdk.network", "socket connecting already initiated" , true, true);

				}
			}catch (Exception e) {
				// Setup errors such as a bad URI or key store failure are reported as 700.
				// errorMessage is emptied afterwards so writeData, which checks it once openSocket
				// returns, does not report the same failure twice.
				postDisconnected();
				e.printStackTrace();
				webSocket = null;
				errorMessage = e.getMessage();
				SdkLogger.log("com.mivanor.sdk.network", e , true, true);
				notifyError(errorMessage,e.getLocalizedMessage(),"700");
				errorMessage = "";
			}
			return webSocket;
		}
	}
	/**
	 * Decodes a Base64 BKS key store that PemFetcher supplies for the host and builds a TLS
	 * context whose trust managers come from that store; no key managers are given, so no client
	 * certificate is offered.
	 */
	private static SSLContext createSslContext( String host )
			throws KeyStoreException, CertificateException, NoSuchAlgorithmException, IOException, KeyManagementException, UnrecoverableKeyException {
		SdkLogger.log("com.mivanor.sdk.network", "*********************" , true, true);
		SdkLogger.log("com.mivanor.sdk.network", " host "+host , true, true);
		String certificate = PemFetcher.resolvePem(appContext, keyStoreType == KeyStoreType.NONE,host);
		SdkLogger.log("com.mivanor.sdk.network", " sslcertificate "+certificate , true, true);


		KeyStore ks = KeyStore.getInstance( "BKS" );
		byte[] bcertificate = Base64.decode(certificate,Base64.DEFAULT);
		InputStream is = new ByteArrayInputStream(bcertificate);
		SdkLogger.log("com.mivanor.sdk.network", " sslcertificatebytes "+bcertificate , true, true);

		ks.load( is, "KEYSTORE_PASSWORD".toCharArray());
		is.close();


		TrustManagerFactory tmf = TrustManagerFactory.getInstance( "X509" );
		tmf.init( ks );

		SSLContext sslContext = SSLContext.getInstance( "TLS" );
		sslContext.init( null, tmf.getTrustManagers(), null );

		return sslContext;
	}
	/**
	 * Runs on the connect thread: a Toast is posted to the main Looper, certUpdating is set, and a
	 * fresh certificate is requested, with an IOException only printed. Connection state is then
	 * reset and connect runs again, so openSocket builds a new Connection.
	 */
	public	static void updateCertificate(final Context appContext, final URI uri) {
		new Handler(appContext.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(appContext, "Got 701: Trying to update Certificate", Toast.LENGTH_SHORT).show();

			}
		});
		certUpdating = true;
		SdkLogger.log("autopin", "Trying to update certificate in sync " + uri.getHost(), true, true);
		try {
			String certificate = PemFetcher.downloadPem(appContext, uri.getHost());

			SdkLogger.log("autopin", "Certificate data length " + certificate.length(), true, true);
		} catch (IOException e) {
			e.printStackTrace();
		}
		connectState = 0;
		webSocket = null;
		connect(appContext);
	}
	/**
	 * Returns before the connection opens; the result arrives through the listener and
	 * responseHandler. Resetting connectState lets openSocket start a connect even if one was
	 * marked in flight.
	 */
	public static void connect(final Context appCtx) {
		appContext  = appCtx;
		try {
			postConnecting();
			reconnectAttempts=0;
			SdkLogger.log("com.mivanor.sdk.network", "connect Connecting... iWaitForWritingAfterconnection ="+pendingWriteState , true, true);

			connectState = 0;
			errorMessage="";
			awaitingResponse = false;
			ConnectionOpener.openSocket();

		} catch (Exception e) {
			postDisconnected();
			e.printStackTrace();
		}
	}
	public boolean isSending() {
		return sending;
	}
	public void setResponseHandler(Handler handler) {
		responseHandler = handler;
	}

	/**
	 * The context is stored only when the singleton is first created; connect and
	 * updateCertificate overwrite appContext later.
	 */
	public static GatewaySocket getInstance(Context appCtx) {
		if(GatewaySocket.instance == null) {
			appContext = appCtx;
			GatewaySocket.instance = new GatewaySocket();
		}
		return GatewaySocket.instance;
	}
	/**
	 * Entry for a text request; the reply or error arrives asynchronously through responseHandler.
	 */
	protected void writeToSocket(String text) {
		SdkLogger.log("com.mivanor.sdk.network", "writeToSocket String", true, true);
		sending = true;
		reconnectAttempts = 0;
		errorMessage= "";
		awaitingResponse = false;

		writeData(text,null);
	}
	/**
	 * Expects either text or bdata, and text wins when non-null. Sends at once only if the socket
	 * is open and no connect is in flight; otherwise parks the data for onHeaders.
	 */
	private static void writeData(String text,byte [] bdata) {
		try {
			errorMessage= "";
			SdkLogger.log("com.mivanor.sdk.network", "openWriteSocketConnecton check for connection to write", true, true);
			ConnectionOpener.openSocket();
			// A local copy keeps the check and the send on the same reference even if a callback
			// nulls webSocket in between.
			Connection socket = webSocket;
			if(socket != null && socket.isOpen() && connectState == 0) {
				GatewayTrace.log("gateway: request sent", true, true);
				connectState = 0;
				pendingWriteState = 0;

				awaitingResponse = true;
				if(text!=null) {
					SdkLogger.log("com.mivanor.sdk.network", "openWriteSocketConnecton write the data to output channel "+text.length()+" bytes", true, true);

					socket.sendText(text,true);
				}else {
					SdkLogger.log("com.mivanor.sdk.network", "openWriteSocketConnecton write the binary data to output channel "+ bdata.length + " bytes", true, true);
					socket.sendBinary(bdata,true);
				}

			} else {
				// not connected yet: keep the data and send it once the connection opens
				pendingText = text;
				// Only the newest request is kept; a second write before the handshake replaces
				// the first.
				pendingBytes = bdata;
				pendingWriteState = 1;
				SdkLogger.log("com.mivanor.sdk.network", "socketConnetion waiting for connection and on successfull write the data " + pendingWriteState, true, true);

			}
		} catch (SocketException e) {
			// The first SocketException disposes the socket so the next write reopens it;
			// writeToSocket and connect reset the counter.
			reconnectAttempts ++;
			e.printStackTrace();
			pendingWriteState = 0;

			if(reconnectAttempts == 1) {
				disposeSocket( );
				SdkLogger.log("com.mivanor.sdk.network", "openWriteSocketConnecton reconnecting... " + e.getMessage(), true, true);
			}
			SdkLogger.log("com.mivanor.sdk.network", " openWriteSocketConnecton reconnect attempt failed... " + e.getMessage(), true, true);
			errorMessage = ResourceStrings.getString(appContext,10001)+ e.getMessage();

		} catch (SocketTimeoutException e) {
			errorMessage = ResourceStrings.getString(appContext,10001) + e.getMessage();
			e.printStackTrace();
		}
		catch (Exception e) {
			errorMessage = ResourceStrings.getString(appContext,10001) + e.getMessage();
			e.printStackTrace();
		}
		// Only failures caught here produce this Message, with empty responsedata; openSocket
		// reports its own failures itself.
		if(errorMessage.length() != 0) {
			sending = false;

			if( responseHandler != null) {
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("httperror", errorMessage);
				b.putString("errorcode", errorCode);
				b.putString("responsedata","");
				msg.setData(b);
				responseHandler.sendMessage(msg);
			}
		}
	}
	/**
	 * Carries successful replies too, with empty error and code, so receivers must check
	 * "httperror" to tell the two apart; sending is cleared either way.
	 */
	private static void notifyError(String error,String errorMsg,String errorCode) {
		SdkLogger.log("com.mivanor.sdk.network","errMsg: " + error, true, true);
		SdkLogger.log("com.mivanor.sdk.network","responseData: " + errorMsg, true, true);
		SdkLogger.log("com.mivanor.sdk.network","errorCode: " + errorCode, true, true);
		sending = false;
		if( responseHandler != null) {
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putString("httperror", error);
			b.putString("errorcode", errorCode);
			b.putString("responsedata",errorMsg);
			msg.setData(b);
			responseHandler.sendMessage(msg);
		}
	}

	/**
	 * Read by the post* methods through getInstance; when null, connection events are dropped.
	 */
	MSGatewayConnectionListener connectionListener = null;

	public void setConnectionListener(MSGatewayConnectionListener connListener) {
		this.connectionListener = connListener;
	}

}
