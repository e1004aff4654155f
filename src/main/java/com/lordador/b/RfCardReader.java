/*
 * Implements the Reader callback for a contactless card on the device SDK: poll searches for a
 * card, active initialises it, transmit exchanges APDUs and deactive closes it, each passing the
 * byte 4 to the SDK. The cancelled flag set by cancel is cleared when a method consumes it, and
 * that method returns -40004; poll and active check the flag before and after their SDK call,
 * transmit only after. The static lastActivityMillis records the last card activity so transmit
 * can log the gap between exchanges.
 */
package com.lordador.b;

import android.util.Log;

import com.lordador.callback.Reader;
import com.evretec.exception.SDKException;
import com.evretec.smartposapi.icc.Icc;
import com.evretec.smartposapi.magcard.Magcard;
import com.evretec.smartposapi.magcard.SearchResult;

public class RfCardReader implements Reader {

	private static volatile RfCardReader INSTANCE;
	private volatile boolean cancelled = false;
	private String logTag = "RfReader";
	
	public static RfCardReader getInstance()
	{
		synchronized (RfCardReader.class) {
			if(INSTANCE == null)
			{
				INSTANCE = new RfCardReader();
			}
		}
		return INSTANCE;
	}
	
	@Override
	public void cancel() {
		cancelled = true;
	}
	
	@Override
	public int deactive() {
		try {			
			Icc.getInstance().close((byte) 4);
		} catch (SDKException e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	@Override
	public int poll(int timeout) {
		if(cancelled)
		{
			cancelled = false;
			return -40004;
		}
		try {			
			SearchResult searchRes = Magcard.getInstance().searchCard((byte) 4, timeout);
			if(cancelled)
			{
				cancelled = false;
				return -40004;
			}
			if(searchRes.getSearchRespCode() == 20)
			{
				lastActivityMillis = System.currentTimeMillis();
				return 0;
			}
			else if(searchRes.getSearchRespCode() == 132)
			{
				//search timed out
				return -40002;
			}
		} catch (SDKException e) {
			e.printStackTrace();
		}
        return -40007;
	}
	
	@Override
	public int active() {
		if(cancelled)
		{
			cancelled = false;
			return -40004;
		}
		byte[] dataOut = null;
		try {			
			dataOut = Icc.getInstance().init((byte) 4);
			if(cancelled)
			{
				cancelled = false;
				return -40004;
			}
			if(dataOut != null)
			{
				lastActivityMillis = System.currentTimeMillis();
				return 0;
			}
		} catch (SDKException e) {
			e.printStackTrace();
			return -40007;
		}
		return -2;
	}
	
	private static long lastActivityMillis = 0;
	
	@Override
	public int transmit(byte[] Cmd_APDU, byte[] RspBuffer, byte RspAPDULen) {
		int returnVal = 0;
		// A cancel set before this call is discarded; only one set during IsoCommand makes it
		// return -40004.
		if(cancelled)
		{
			cancelled = false;
		}
		byte[] dataOutByte = null;
		int RespLen = -40007;
		if(RspBuffer != null && Cmd_APDU != null && Cmd_APDU.length != 0 && RspBuffer.length != 0)
		{
			try {
				long currentActivityMillis = System.currentTimeMillis();
				if(lastActivityMillis != 0)
				{
					Log.i(logTag, "PCD time:"+(currentActivityMillis-lastActivityMillis)+"ms");
				}
				dataOutByte = Icc.getInstance().IsoCommand((byte) 4, Cmd_APDU);
				lastActivityMillis = System.currentTimeMillis();
				Log.i(logTag, "Transmit time:"+(System.currentTimeMillis()-currentActivityMillis));
				if(cancelled)
				{
					cancelled = false;
					return -40004;
				}
				if(dataOutByte != null)
				{
		            RespLen = dataOutByte.length;
	            	if(RspBuffer.length < RespLen)
	            	{
						//response buffer too small
						RespLen = -40006;
	                }
	            	else
	            	{
						System.arraycopy(dataOutByte, 0, RspBuffer, 0, RespLen);
					}
				}
			} catch (SDKException e) {
				e.printStackTrace();
				RespLen = -40007;
			}
		}
		returnVal = RespLen;
		Log.e("", "RFApduExchange ret ="+returnVal);
        return returnVal;
	}

}
