/*
 * Mutable holder for one app_info row, moved in and out of the table through AppInfoDao. Every
 * field has a plain getter and setter pair with no checks or conversion.
 */
package com.evretec.smartposapi.systemupdate.util;

/**
 * One row of the app_info table: an installed program with its app, parameter and media versions.
 */
public class AppInfo {
	/**
	 * Matches the table's autoincrement primary key. A freshly built object keeps 0 until the id
	 * is set.
	 */
	private int id;
	private String programid;
	private String pkgname;
	private String type;
	/**
	 * version, paramVersion and mediaVersion are all Strings, like their text columns, so
	 * comparing them compares text unless the caller parses them.
	 */
	private String version;
	private String paramVersion;
	private String mediaVersion;
	/**
	 * status and vsn are free text, and this class enforces no set of allowed values for them.
	 */
	private String status;
	private String vsn;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getProgramid() {
		return programid;
	}

	public void setProgramid(String programid) {
		this.programid = programid;
	}

	public String getPkgname() {
		return pkgname;
	}

	public void setPkgname(String pkgname) {
		this.pkgname = pkgname;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getParamVersion() {
		return paramVersion;
	}

	public void setParamVersion(String paramVersion) {
		this.paramVersion = paramVersion;
	}

	public String getMediaVersion() {
		return mediaVersion;
	}

	public void setMediaVersion(String mediaVersion) {
		this.mediaVersion = mediaVersion;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getVsn() {
		return vsn;
	}

	public void setVsn(String vsn) {
		this.vsn = vsn;
	}
}
