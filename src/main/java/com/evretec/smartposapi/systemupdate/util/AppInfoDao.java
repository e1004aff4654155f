/*
 * Read and write operations on app_info rows as AppInfo objects. Lookups key on programId, pkgName
 * or type, and each write returns a boolean.
 */
package com.evretec.smartposapi.systemupdate.util;

import java.util.List;

/**
 * Access to the app_info table.
 */
public interface AppInfoDao {
	boolean delete(AppInfo info);

	boolean deleteByProgramId(String programId);

	boolean deleteByType(String type);

	List<AppInfo> get();

	/**
	 * The overloads without type take only the key. The pkgName form then returns a list, while
	 * the programId form still returns a single AppInfo.
	 */
	AppInfo getByPkgName(String pkgName, String type);

	AppInfo getByProgramId(String programId, String type);

	List<AppInfo> getByType(String type);

	boolean isExistApp(String programId, String version);

	boolean save(AppInfo info);

	boolean update(AppInfo info);

	boolean updateParam(String programId, String type, String paramVersion);

	boolean updateVersion(String programId, String type, String version);

	boolean delete(String programId, String type);

	boolean save(List<AppInfo> appList);

	boolean update(List<AppInfo> appList);

	boolean delete();

	List<AppInfo> getByPkgName(String pkgName);

	AppInfo getByProgramId(String programId);

	boolean delete(List<AppInfo> appList);

	boolean update(String programId, String type, AppInfo info);
}
