/*
 * Builds JposException values for the service layer: fixed codes for an unopened control (101) and
 * for unhandled errors (111), plus convert2JposException, which parses codes out of a
 * SecurityException message, maps a RemoteException to 104, and maps anything else to 100.
 */
package com.hp.android.possdk;

import android.os.RemoteException;

import jpos.JposException;

public class JposExceptions {
	public static JposException generateNoOpenJposException() {
		return new JposException(101, "Control not opened");
	}

	public static JposException generateUnknownJposException(Exception cause) {
		return new JposException(111,
				"Unhandled exception from Device Service", cause);
	}

	private static String errorCodePrefix = "JPOS#ErrorCode:";
	private static String errorCodeExtSeparator = ", ErrorCodeExt:";
	private static String fieldSeparator = ",";

	/**
	 * Service errors arrive as a SecurityException whose message has the form
	 * "JPOS#ErrorCode:code, ErrorCodeExt:ext, Msg:text".
	 */
	public static JposException convert2JposException(Exception e) {
		if (e instanceof SecurityException) {
			String msg = e.getMessage();
			int msgStart;
			int errorCode = 0;
			int errorCodeExt = 0;
			int errorCodeExtStart;
			int errorCodeExtEnd;

			// When the prefix is missing, both codes stay 0 and the full message becomes the text.
			if (!msg.startsWith(errorCodePrefix)) {
				msgStart = -1;
			} else {
				int sep = msg.indexOf(fieldSeparator, errorCodePrefix.length());
				if (sep == -1) {
					msgStart = -1;
				} else {
					errorCode = Integer.parseInt(msg.substring(
							errorCodePrefix.length(), sep));
					errorCodeExtStart = msg.indexOf(errorCodeExtSeparator, sep);
					// If the ext field is absent, the parsed code is kept, the ext code stays 0,
					// and the full message becomes the text.
					if (errorCodeExtStart == -1) {
						msgStart = -1;
					} else {
						errorCodeExtEnd = msg.indexOf(fieldSeparator,
								errorCodeExtStart + errorCodeExtSeparator
										.length());
						if (errorCodeExtEnd == -1) {
							// without a closing separator the whole message becomes the text
							msgStart = -1;
						} else {
							errorCodeExt = Integer.parseInt(msg
									.substring(errorCodeExtStart
											+ errorCodeExtSeparator.length(),
											errorCodeExtEnd));
							// Example: "JPOS#ErrorCode:106, ErrorCodeExt:2, Msg:Busy" parses 106
							// before the first comma and 2 before the next comma, leaving "Busy"
							// as the text; with no ", Msg:" the whole message is kept.
							msgStart = msg.indexOf(", Msg:", errorCodeExtEnd);
						}
					}
				}
			}
			if (msgStart != -1)
				msg = msg.substring(msgStart + ", Msg:".length());
			return new JposException(errorCode, errorCodeExt, msg);
		} else if (e instanceof RemoteException) {
			return new JposException(104,
					"Could not connect to service", e);
		} else {
			return new JposException(100, "Unknown Error",
					e);
		}
	}
}
