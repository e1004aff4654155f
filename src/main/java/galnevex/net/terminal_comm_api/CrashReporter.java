/*
 * Builds a plain-text crash report for an uncaught exception and writes it through AppLogger, and
 * separately sets up logging and SDK preferences. uncaughtException fills the report field with
 * the throwable's string form and each of its stack frames, then the direct cause and its frames,
 * and logs the whole report as one data entry. initialize loads shared preferences, sets the ready
 * flag, then starts logging and tags it with the terminal id and a version string.
 */
package galnevex.net.terminal_comm_api;

import android.content.Context;

import com.google.zxing.BarcodeFormat;

import app.logger.AppLogger;
import sftp.SdkPreferences;

public class CrashReporter implements Thread.UncaughtExceptionHandler{

	private String report;
	/**
	 * Static and set only by initialize, never cleared, so isReady stays true for the rest of the
	 * process once initialize has run.
	 */
	private static boolean ready;

	@Override
	public void uncaughtException(Thread thread, Throwable error) {
		AppLogger.Log("[Path: /GalnevexSDK/uncaughtException(), Line: #" + TerminalUtils.getLineNumber() + "]", "******************* APP CRASHED *****************");

		StackTraceElement[] arr = error.getStackTrace();
		report = "";
		final String LINE_SEPARATOR = "\n";
		report += error.toString() + LINE_SEPARATOR;
		report += "----------------------- Stack trace ------------------------" + LINE_SEPARATOR;
		for (int i = 0; i < arr.length; i++) {
			report += "    " + arr[i].toString() + LINE_SEPARATOR;
		}
		report += LINE_SEPARATOR;

		// Append the cause and its stack trace, if there is one
		Throwable cause = error.getCause();
		// Only one cause level is written; a cause of the cause is not walked, so deeper frames
		// are missing from the report.
		if (cause != null) {
			report += "-------------------------- Cause ---------------------------" + LINE_SEPARATOR + LINE_SEPARATOR;
			report += cause.toString() + LINE_SEPARATOR + LINE_SEPARATOR;
			arr = cause.getStackTrace();
			for (int i = 0; i < arr.length; i++) {
				report += "    " + arr[i].toString() + LINE_SEPARATOR;
			}
		}
		report += "--------------------------------------------------------------" + LINE_SEPARATOR + LINE_SEPARATOR;

		// The report is written as a single data entry, separate from the plain crash banner
		// logged at the start.
		AppLogger.DataLog(LineNumberLogger.appendLineNumber(new StringBuilder().append("[Path: /GalnevexSDK/uncaughtException(), Line: #"), "]"), report);

	}

	public static synchronized void initialize(Context context) {
		BarcodeFormat format = BarcodeFormat.CODE_39;
		AppLogger.initialize(context, false);
		SdkPreferences.initiateSharedPreference(context);
		// Set before logging starts, so isReady already returns true while the remaining AppLogger
		// setup lines run.
		ready = true;
		AppLogger.get().startLogging();
		AppLogger.get().setIdentifier(SdkPreferences.getTerminalId());
		AppLogger.get().setVersion(context.getString(R.string.labelResId));
		AppLogger.Log("[Path: /GalnevexSDK/initialize(), Line: #" + TerminalUtils.getLineNumber() + "]", "********************* GALNEVEX SDK INITIALIZED ********************");
	}

	public static boolean isReady() {
		return ready;
	}
}
