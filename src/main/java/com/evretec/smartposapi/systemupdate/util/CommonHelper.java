package com.evretec.smartposapi.systemupdate.util;

import com.evretec.utils.log4j.Logger;

/**
 * Helpers shared by the system-update DAOs.
 */
public class CommonHelper {

	private static final Logger logger = Logger.getLogger(CommonHelper.class);

	/**
	 * Called after each database write: asks the system to write its buffered file data to
	 * storage (sync), so a power loss right after an update does not lose the row.
	 */
	public static void flush() {
		try {
			Runtime.getRuntime().exec("sync").waitFor();
		} catch (Exception e) {
			logger.error("sync failed", e);
		}
	}
}
