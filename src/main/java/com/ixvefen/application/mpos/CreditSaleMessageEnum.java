/*
 * Holds an enum of three message kinds: info, error and none.
 */
package com.ixvefen.application.mpos;

public class CreditSaleMessageEnum {
	
	public enum WisePosStateInfoType
	{
	 MessageType_Info,
	 MessageType_Error,
	 MessageType_None
	}
}
