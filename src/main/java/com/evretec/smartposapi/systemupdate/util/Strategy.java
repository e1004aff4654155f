/*
 * Plain holder for one strategy row, with a getter and setter per column and no logic of its own.
 * Every column except id is a String, including time, updatetime, downloaded and the flags, so
 * callers parse these where they need another type.
 */
package com.evretec.smartposapi.systemupdate.util;

/**
 * One row of the strategy table: an update task for a program (its download mirrors, the version flags and where the file is saved).
 */
public class Strategy {
	/**
	 * Matches the autoincrement primary key and stays 0 until set. StrategyDao.save returns its
	 * result as a long.
	 */
	private int id;
	private String jobid;
	private String programid;
	private String type;
	private String version;
	/**
	 * mirrors and mirrorsBackup each hold their download locations as one string. Any list format
	 * inside them is decided by the code that writes them.
	 */
	private String mirrors;
	private String mirrorsBackup;
	private String status;
	private String time;
	/**
	 * Each update kind comes as a flag and target-version pair: upVsnFlag with upVsn, upParamFlag
	 * with upParamVsn, and upMediaFlag with upMediaVsn. These parallel the version, paramVersion
	 * and mediaVersion fields of AppInfo.
	 */
	private String upVsnFlag;
	private String upVsn;
	private String upParamFlag;
	private String upParamVsn;
	private String upMediaFlag;
	private String upMediaVsn;
	private String updatetime;
	/**
	 * StrategyDao.getStrategy and isStrategyExists use md5, together with programid and version,
	 * as their lookup key. md5encry is stored separately as its own text value.
	 */
	private String md5;
	private String filename;
	/**
	 * filename and savepath are kept as two columns, not joined into one path.
	 */
	private String savepath;
	/**
	 * downloaded is text rather than a boolean, like every flag in this row.
	 */
	private String downloaded;
	private String vsn;
	private String md5encry;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getJobid() {
		return jobid;
	}

	public void setJobid(String jobid) {
		this.jobid = jobid;
	}

	public String getProgramid() {
		return programid;
	}

	public void setProgramid(String programid) {
		this.programid = programid;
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

	public String getMirrors() {
		return mirrors;
	}

	public void setMirrors(String mirrors) {
		this.mirrors = mirrors;
	}

	public String getMirrorsBackup() {
		return mirrorsBackup;
	}

	public void setMirrorsBackup(String mirrorsBackup) {
		this.mirrorsBackup = mirrorsBackup;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getUpVsnFlag() {
		return upVsnFlag;
	}

	public void setUpVsnFlag(String upVsnFlag) {
		this.upVsnFlag = upVsnFlag;
	}

	public String getUpVsn() {
		return upVsn;
	}

	public void setUpVsn(String upVsn) {
		this.upVsn = upVsn;
	}

	public String getUpParamFlag() {
		return upParamFlag;
	}

	public void setUpParamFlag(String upParamFlag) {
		this.upParamFlag = upParamFlag;
	}

	public String getUpParamVsn() {
		return upParamVsn;
	}

	public void setUpParamVsn(String upParamVsn) {
		this.upParamVsn = upParamVsn;
	}

	public String getUpMediaFlag() {
		return upMediaFlag;
	}

	public void setUpMediaFlag(String upMediaFlag) {
		this.upMediaFlag = upMediaFlag;
	}

	public String getUpMediaVsn() {
		return upMediaVsn;
	}

	public void setUpMediaVsn(String upMediaVsn) {
		this.upMediaVsn = upMediaVsn;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public String getSavepath() {
		return savepath;
	}

	public void setSavepath(String savepath) {
		this.savepath = savepath;
	}

	public String getDownloaded() {
		return downloaded;
	}

	public void setDownloaded(String downloaded) {
		this.downloaded = downloaded;
	}

	public String getVsn() {
		return vsn;
	}

	public void setVsn(String vsn) {
		this.vsn = vsn;
	}

	public String getMd5encry() {
		return md5encry;
	}

	public void setMd5encry(String md5encry) {
		this.md5encry = md5encry;
	}
}
