package com.tormerix.log;

import android.app.Fragment;
import android.util.Log;

import com.tormerix.utils.GlobalConfig;
import com.tormerix.utils.StringUtil2;
import com.tormerix.utils.TlvUtil2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * SdkLog
 * 
 *	<i>Print log to logcat.</i>
 */
public class SdkLog {

	/**
	 * Master switch. While false, logWithLevel drops every message whatever the other flags say.
	 */
	public static boolean enabled = false;

	public static boolean infoEnabled = true;

	public static boolean warningEnabled = true;

	public static boolean log8583Enabled = false;
	
	public static boolean errorEnabled = true;

	public static boolean logPrintEnabled = false;

	public static boolean verboseEnabled = true;

	/** Extra dumps of card data during a transaction; off unless switched on. */
	public static boolean debugEnabled = false;

	/** Level of the print module's debug messages (logged as info). */
	public static final int DEBUG = 1;

	private static String logTag = "basewinsdk";

	/**
	 * user版本下，log中数字达到16个时全部替换为*（含ret/results的log除外）
	 */
	private static String maskLongNumbers(String input) {
		if(StringUtil2.isEmpty(input)) {
			return input;
		}
		
		// A plain substring test, so any word containing "ret" also skips masking.
		if(input.contains("ret") || input.contains("results") || input.contains("results")) {
			return input;
		}
		else if (!TlvUtil2.getProp("ro.build.type", "user").equals("user")) {
			return input;
		}
		
		// Digits are counted across the whole message, not per number. Ten digits in one number
		// plus six elsewhere reach the limit.
		Pattern pattern = Pattern.compile("[\\d]");
		Matcher matcher = pattern.matcher(input);
		int numberCount = 0;
		while (matcher.find()) {
			numberCount++;
		}
		if (numberCount >= 16) {
			String maskCarNum = "*";
			// replaceAll resets the matcher first. Each digit becomes one '*', so 16 digits become
			// 16 stars.
			input = matcher.replaceAll(maskCarNum);
		}
		return input;
	}

	private static List<String> buildLogLines(String msg, int level, String sdk) {
		List<String> retLog = new ArrayList<String>();

		// Any level other than 1 or 3 is labelled as a warning.
		String levelStr = "warning";
		if (level == 1) {
			levelStr = "info";

		} else if (level == 3) {
			levelStr = "error";
		}

		StringBuffer sbHead = new StringBuffer();
		sbHead.append("[ " + logTag + " ] ").append("[ " + levelStr + " ] ")
				.append("[ " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " ]".toString());
		retLog.add(sbHead.toString());
		retLog.add("[ " + msg + " ]");

		return retLog;
	}


	/**
	 * Log for SDK error
	 * 
	 * @param e
	 *            the exception whose message is logged.
	 */
	public static <T extends Class> void se(T sdkClass, Exception e) {
		String msg = maskLongNumbers(e.getMessage());
		log(sdkClass, null, msg);
	}

	/**
	 * log with log level (1 info, 2 warning, 3 error)
	 */
	private static void logWithLevel(Class<?> sdkClass, Fragment fragment, String msg, int level) {
		if (!enabled) {
			return;
		}
	
		// A blank message is turned into a warning so the call still leaves a trace.
		if (StringUtil2.isBlank(msg)) {
			level = 2;
			msg = "warning: " + "log is empty.";
		}
		
		String sdk = null;
		// The fragment's name wins as the tag. Without a fragment, sdkClass must not be null.
		if (fragment != null) {
			sdk = fragment.getClass().getSimpleName();
		} else {
			sdk = sdkClass.getName();
		}

		List<String> logs = buildLogLines(msg, level, sdk);
		// Levels at or below 1 go to info, at or above 3 to error, and the rest to warning.
		if (level <= 1) {
			for (String line : logs) {
				Log.i(sdk, line);
			}
		} else if (level >= 3) {
			for (String line : logs) {
				Log.e(sdk, line);
			}
		} else {
			for (String line : logs) {
				Log.w(sdk, line);
			}
		}

	}

	/**
	 * Log at error level
	 */
	private static <T extends Class> void log(T sdkClass, Fragment sdkFragment, String msg) {
		logWithLevel(sdkClass, sdkFragment, msg, 3);
	}

	/**
	 * Log for SDK error
	 */
	public static <T extends Class> void se(T sdkClass, String msg) {
		msg = maskLongNumbers(msg);
		log(sdkClass, null, msg);
	}

	/**
	 * Log for SDK error, only if isError is true
	 */
	public static <T extends Class> void se(T sdkClass, boolean isError, String msg) {
		
		if (isError) {
			msg = maskLongNumbers(msg);
			log(sdkClass, null, msg);
		}
	}

	/**
	 * Log for SDK information
	 */
	public static <T extends Class> void i(T sdkClass, Fragment sdkFragment, String msg) {
		logWithLevel(sdkClass, sdkFragment, msg, 1);
	}
	
	/**
	 * Log for SDK info
	 */
	public static <T extends Class> void si(T sdkClass, String msg) {
		msg = maskLongNumbers(msg);
		i(sdkClass, null, msg);
	}

	/**
	 * Log for SDK info, only if isInfo is true
	 */
	public static <T extends Class> void si(T sdkClass, boolean isInfo, String msg) {
		if (isInfo) {
		    msg = maskLongNumbers(msg);
			i(sdkClass, null, msg);
		}
	}

	/**
	 * Logs the message at error level.
	 */
	public static <T extends Class> void i(T sdkClass, String msg) {
		/* for info level, please call SdkLog#i(T, Fragment, String) */
		se(sdkClass, msg);
	}

	public static void openLog() {
		enabled = true;
	}

	public static void openLog8583() {
		log8583Enabled = true;
	}
	
	/**
	 * Sets enabled directly instead of calling openLog, with the same effect.
	 */
	public static void openAllLog(){
		enabled= true;
		openLog8583();
		openLogPrint();
	}

    public static void addIcData(String rawTlvStr) {
        GlobalConfig.getInstance().addIcData(rawTlvStr);
    }

	public static void clearIcData() {
		GlobalConfig.getInstance().clearIcData();
	}

	/**
	 * Only these three flags are cleared. The other level flags keep their values.
	 */
	public static void closeLog() {
		enabled = false;
		log8583Enabled = false;
		logPrintEnabled = false;
	}

	public static void openLogPrint() {
		logPrintEnabled = true;
	}

	/**
	 * Stores the message as IC data when logging is enabled, then logs it at info level.
	 * 
	 * @param msg
	 *            the log message to log.
	 */
	public static <T extends Class> void siicdata(T sdkClass, String msg) {
		// The stored IC data is the raw, unmasked message. Only the logged copy is masked.
		if (enabled) {
			addIcData(msg);
		}
		msg = maskLongNumbers(msg);
		i(sdkClass, null, msg);
	}

	/**
	 * Log for SDK warning
	 * 
	 * @param msg
	 *            the log message to log.
	 */
	public static <T extends Class> void sw(T sdkClass, String msg) {
		msg = maskLongNumbers(msg);
		w(sdkClass, null, msg);
	}

	/**
	 * Log for SDK warning
	 */
	public static <T extends Class> void w(T sdkClass, Fragment sdkFragment, String msg) {
		logWithLevel(sdkClass, sdkFragment, msg, 2);
	}

	public static <T extends Class> void info2(T sdkClass, String msg) {
		si(sdkClass, msg);
	}

	public static <T extends Class> void infoIf(T sdkClass, boolean isInfo, String msg) {
		si(sdkClass, isInfo, msg);
	}

	public static <T extends Class> void error(T sdkClass, String msg) {
		se(sdkClass, msg);
	}

	public static <T extends Class> void errorIf(T sdkClass, boolean isError, String msg) {
		se(sdkClass, isError, msg);
	}

	/**
	 * Log of the print module, at the given level, only while print logging is open.
	 */
	public static <T extends Class> void printLog(T sdkClass, int level, String msg) {
		if (logPrintEnabled) {
			logWithLevel(sdkClass, null, maskLongNumbers(msg), level);
		}
	}
}
