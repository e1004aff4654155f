/*
 * Stores and reads AppInfo rows in the app_info SQLite table through a database helper obtained
 * once in the constructor. Each single-row write runs one parameterised SQL statement, while the
 * list variants wrap theirs in one transaction; every write calls CommonHelper.flush after
 * succeeding and reports the outcome as a boolean, logging and returning false on any exception.
 * Reads map each cursor row into a new AppInfo by column position and close the cursor in a
 * finally block. All methods but isExistApp are synchronized on this instance, so those calls
 * through one object run one at a time.
 */
package com.evretec.smartposapi.systemupdate.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evretec.utils.log4j.Logger;

import java.util.ArrayList;
import java.util.List;

public class AppInfoDaoImpl implements AppInfoDao {

	private final Logger logger = Logger.getLogger(AppInfoDaoImpl.class);
	
	private Context context;
	/**
	 * Source of both the readable and the writable database handles used by every method; set once
	 * in the constructor and never replaced.
	 */
	private DBOpenHelper	openHelper;
	
	public AppInfoDaoImpl(Context ctx){
		this.context = ctx;
		openHelper = DBOpenHelper.getInstance(ctx);
	}
	
	@Override
	public synchronized boolean delete(AppInfo info) {
		SQLiteDatabase db = openHelper.getWritableDatabase();
		try {
			db.execSQL("delete from app_info where id=?", new Object[]{info.getId()});
			// Reached only after the statement succeeded; if execSQL throws, flush is skipped.
			CommonHelper.flush();
			return true;
		} catch (Exception e) {
			logger.error("删除AppInfo异常",e);
			return false;
		}
	}

	@Override
	public synchronized boolean deleteByProgramId(String programId){
		SQLiteDatabase db = openHelper.getWritableDatabase();
		try {
			db.execSQL("delete from app_info where programid=?", new Object[]{programId});
			CommonHelper.flush();
			return true;
		} catch (Exception e) {
			logger.error("deleteByProgramId删除AppInfo异常",e);
			return false;
		}
	}
	
	@Override
	public synchronized boolean deleteByType(String type){
		SQLiteDatabase db = openHelper.getWritableDatabase();
		try {
			db.execSQL("delete from app_info where type=?", new Object[]{type});
			CommonHelper.flush();
			return true;
		} catch (Exception e) {
			logger.error("deleteByType删除AppInfo异常",e);
			return false;
		}
	}
	
	@Override
	public synchronized List<AppInfo> get() {
		List<AppInfo> apps = new ArrayList<AppInfo>();
		SQLiteDatabase db = openHelper.getReadableDatabase();
		Cursor cursor = null;
		try {
			// The getInt/getString indices below depend on this column order, with index 0 as id
			// and 7 as status; vsn is not selected, so the returned objects leave it unset.
			cursor = db.rawQuery("select id, programid, pkgname, type, version,paramversion, mediaversion,status from app_info" , new String[]{});
			if(cursor!=null&&cursor.getCount()>0){
				apps = new ArrayList<AppInfo>();
				while(cursor.moveToNext()){
					int id = cursor.getInt(0);
					String programid = cursor.getString(1);
					String pkgname = cursor.getString(2);
					String type = cursor.getString(3);
					String version = cursor.getString(4);
					String paramVersion = cursor.getString(5);
					String mediaVersion = cursor.getString(6);
					String status = cursor.getString(7);
					AppInfo info = new AppInfo();
					info.setId(id);
					info.setProgramid(programid);
					info.setPkgname(pkgname);
					info.setType(type);
					info.setVersion(version);
					info.setParamVersion(paramVersion);
					info.setMediaVersion(mediaVersion);
					info.setStatus(status);
					apps.add(info);
				}
			}
		} catch (Exception e) {
			// Only e.toString() is logged here, not the stack trace, whereas the write methods
			// pass the exception itself to the logger.
			logger.error("得到应用列表出现异常"+e.toString());
		}finally{
			if(cursor!=null){
				cursor.close();
			}
			cursor= null;
		}
		return apps;
	}

	@Override
	public synchronized AppInfo getByPkgName(String pkgName,String type){
		Cursor cursor = null;
		AppInfo info = null;
			try {
				cursor = openHelper.getReadableDatabase().rawQuery("select id, programid, pkgname, type, version,paramversion, mediaversion,status from app_info where pkgname=? and type=?", new String[]{pkgName,type});
				// moveToFirst positions the cursor on the first row; fields are read only there,
				// so later rows are ignored.
				if(cursor!=null&&cursor.getCount()>0&&cursor.moveToFirst()){
					info = new AppInfo();
					int id = cursor.getInt(0);
					String programid = cursor.getString(1);
					String pname = cursor.getString(2);
					String type1 = cursor.getString(3);
					String version = cursor.getString(4);
					String paramVersion = cursor.getString(5);
					String mediaVersion = cursor.getString(6);
					String status = cursor.getString(7);
					info.setId(id);
					info.setProgramid(programid);
					info.setPkgname(pname);
					info.setType(type1);
					info.setVersion(version);
					info.setParamVersion(paramVersion);
					info.setMediaVersion(mediaVersion);
					info.setStatus(status);
				}
			} catch (Exception e) {
				// Discards a partly filled object so callers see null on any failure rather than
				// an incomplete AppInfo.
				info = null;
				logger.error("根据包名和类型得到应用出现异常"+e.toString());
			}finally{
				if(cursor!=null){
					cursor.close();
				}
				cursor = null;
			}
			return info;
	}
	
	@Override
	public synchronized AppInfo getByProgramId(String programId,String type) {
		Cursor cursor = null;
		AppInfo info = null;
		try {
			cursor = openHelper.getReadableDatabase().rawQuery("select id, programid, pkgname, type, version ,paramversion, mediaversion,status from app_info where programid=? and type=?", new String[]{programId,type});
			if(cursor!=null&&cursor.getCount()>0&&cursor.moveToFirst()){
				info = new AppInfo();
				int id = cursor.getInt(0);
				String pid = cursor.getString(1);
				String pkgname = cursor.getString(2);
				String type1 = cursor.getString(3);
				String version = cursor.getString(4);
				String paramVersion = cursor.getString(5);
				String mediaVersion = cursor.getString(6);
				String status = cursor.getString(7);
				info.setId(id);
				info.setProgramid(pid);
				info.setPkgname(pkgname);
				info.setType(type1);
				info.setVersion(version);
				info.setParamVersion(paramVersion);
				info.setMediaVersion(mediaVersion);
				info.setStatus(status);
			}
		} catch (Exception e) {
			info = null;
			logger.error("根据ProgramId和type得到应用出现异常"+e.toString());
		}finally{
			if(cursor!=null){
				cursor.close();
			}
			cursor = null;
		}
		return info;
	}

	@Override
	public synchronized List<AppInfo> getByType(String type) {
		SQLiteDatabase db = openHelper.getReadableDatabase();
		List<AppInfo> infoList = null;
		Cursor cursor = null;
			try {
				cursor = db.rawQuery("select id, programid, pkgname, type, version,paramversion, mediaversion,status from app_info where type=?",new String[]{type});
				if(cursor!=null&&cursor.getCount()>0){
					infoList = new ArrayList<AppInfo>();
					// moveToNext from the initial before-first position visits each row exactly
					// once and returns false after the last.
					while(cursor.moveToNext()){
						int id = cursor.getInt(0);
						String programid = cursor.getString(1);
						String pkgname = cursor.getString(2);
						String type1 = cursor.getString(3);
						String version = cursor.getString(4);
						String paramVersion = cursor.getString(5);
						String mediaVersion = cursor.getString(6);
						String status = cursor.getString(7);
						AppInfo info = new AppInfo();
						info.setId(id);
						info.setProgramid(programid);
						info.setPkgname(pkgname);
						info.setType(type1);
						info.setVersion(version);
						info.setParamVersion(paramVersion);
						info.setMediaVersion(mediaVersion);
						info.setStatus(status);
						infoList.add(info);
					}
				}
			} catch (Exception e) {
				infoList = null;
				logger.error("根据类型得到应用列表出现异常"+e.toString());
			}finally{
				if(cursor!=null){
					cursor.close();
				}
				cursor = null;
			}
		return infoList;
	}
    
	/**
	 * 根据programid、版本号判断该应用是否已经存在
	 * @param programId
	 * @param version
	 * @return
	 */
	@Override
	public boolean isExistApp(String programId,String version){
		// Returns true when at least one row has this programid and exactly this version string;
		// for example, a stored "1.0.0" does not match a query for "1.0". Any exception yields
		// false, the same result as not found.
		SQLiteDatabase db = openHelper.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select id from app_info  where programid=? and version=?", new String[]{programId,version});
			// The early return still runs the finally block, so the cursor is closed on every
			// path.
			if(cursor == null||cursor.getCount()<=0){
				return false;
			}
		} catch (Exception e) {
			logger.error("根据programid、版本号判断该应用是否已经存在出现异常"+e.toString());
			return false;
		}finally{
			if(cursor!=null){
				cursor.close();
			}
		}
		return true;
	}

	@Override
	public synchronized boolean save(AppInfo info) {
		SQLiteDatabase db = openHelper.getWritableDatabase();
		try {
			db.execSQL("insert into app_info(programid, pkgname, type,version, paramversion, mediaversion,status,  vsn) values(?,?,?,?,?,?,?,?)", new Object[]{info.getProgramid(),info.getPkgname(),
					info.getType(),info.getVersion(),info.getParamVersion(),
					info.getMediaVersion(),info.getStatus(),info.getVsn()});
			// The insert has already been committed at this point, so if flush throws, the row
			// stays in the table while the method returns false.
			CommonHelper.flush();
			return true;
		} catch (Exception e) {
			logger.error("保存AppInfo异常",e);
			return false;
		}
	}

	@Override
	public synchronized boolean update(AppInfo info) {
		SQLiteDatabase db = openHelper.getWritableDatabase();
		try {
			db.execSQL("update app_info set programid=?, pkgname=?, type=?, version=?, mediaversion=?,status=?, vsn=? where id=?", new Object[]{info.getProgramid(),info.getPkgname(),
					info.getType(),info.getVersion(),info.getMediaVersion(),
					info.getStatus(),info.getVsn(),info.getId()});
			CommonHelper.flush();
			return true;
		} catch (Exception e) {
			logger.error("更新AppInfo异常",e);
			return false;
		}
	}

	@Override
	public synchronized boolean updateParam(String programId, String type,
			String paramVersion) {
		SQLiteDatabase db = openHelper.getWritableDatabase();
		try {
			db.execSQL("update app_info set paramversion=? where programid=? and type=?", new Object[]{paramVersion,programId,type});
			CommonHelper.flush();
			return true;
		} catch (Exception e) {
			logger.error("更新AppInfo异常，updateParam",e);
			return false;
		}
	}

	@Override
	public synchronized boolean updateVersion(String programId, String type,
			String version) {
		SQLiteDatabase db = openHelper.getWritableDatabase();
		try {
			db.execSQL("update app_info set version=? where programid=? and type=?", new Object[]{version,programId,type});
			CommonHelper.flush();
			return true;
		} catch (Exception e) {
			logger.error("updateVersion更新AppInfo异常",e);
			return false;
		}
	}

	@Override
	public synchronized boolean delete(String programId, String type) {
		SQLiteDatabase db = openHelper.getWritableDatabase();
		try {
			db.execSQL("delete from app_info where programid=? and type=?", new Object[]{programId,type});
			CommonHelper.flush();
			return true;
		} catch (Exception e) {
			logger.error("delete(String programid, String type)删除AppInfo异常",e);
			return false;
		}
	}

	@Override
	public synchronized boolean save(List<AppInfo> appList) {
		SQLiteDatabase db = openHelper.getWritableDatabase(); 
		db.beginTransaction();
		try {  
			for (AppInfo app : appList) {
				db.execSQL("insert into app_info(programid, pkgname, type, version,paramversion, mediaversion,status, vsn) values(?,?,?,?,?,?,?,?)", new Object[]{app.getProgramid(),app.getPkgname(),app.getType(),app.getVersion(),app.getParamVersion(),  
						app.getMediaVersion(),app.getStatus(),app.getVsn()});  
			}
			db.setTransactionSuccessful();
			// flush runs while the transaction is still open, before endTransaction commits it.
			CommonHelper.flush();
		} catch (Exception e) {
			logger.error("AppInfo批量入库异常",e);
			return false;
		}finally {  
            // Runs on both paths and commits only if setTransactionSuccessful was called; the
            // return in the catch block takes effect after this.
            db.endTransaction();  
        }
		return true;
	}

	@Override
	public synchronized boolean update(List<AppInfo> appList) {
		SQLiteDatabase db = openHelper.getWritableDatabase();
		try {
			db.beginTransaction();
			for (AppInfo app : appList) {
				db.execSQL("update app_info set programid=?, pkgname=?, type=?, version=?,paramversion=?, mediaversion=?,status=?, vsn=? where id=?", new Object[]{app.getProgramid(),app.getPkgname(),app.getType(),
						app.getVersion(),app.getParamVersion(),app.getMediaVersion(),app.getStatus(),app.getVsn(),app.getId()});  
			}
			db.setTransactionSuccessful();
			CommonHelper.flush();
		} catch (Exception e) {
			logger.error("AppInfo批量更新异常",e);
			return false;
		}finally {  
            db.endTransaction();  
        }
		return true;
	}

	@Override
	public synchronized boolean delete() {
		SQLiteDatabase db = openHelper.getWritableDatabase();
		try {
			db.execSQL("delete from app_info", new Object[]{});
			CommonHelper.flush();
			return true;
		} catch (Exception e) {
			logger.error("删除AppInfo整个表异常",e);
			return false;
		}
	}

	@Override
	public  synchronized List<AppInfo> getByPkgName(String pkgName){
		List<AppInfo> infoList = null;
		Cursor cursor = null;
		try {
			cursor = openHelper.getReadableDatabase().rawQuery("select id, programid, pkgname, type, version,paramversion, mediaversion,status from app_info where pkgname=?", new String[]{pkgName});
			if(cursor!=null&&cursor.getCount()>0){
				infoList = new ArrayList<AppInfo>();
				while(cursor.moveToNext()){
					int id = cursor.getInt(0);
					String programid = cursor.getString(1);
					String pname = cursor.getString(2);
					String type1 = cursor.getString(3);
					String version = cursor.getString(4);
					String paramVersion = cursor.getString(5);
					String mediaVersion = cursor.getString(6);
					String status = cursor.getString(7);
					AppInfo info = new AppInfo();
					info.setId(id);
					info.setProgramid(programid);
					info.setPkgname(pname);
					info.setType(type1);
					info.setVersion(version);
					info.setParamVersion(paramVersion);
					info.setMediaVersion(mediaVersion);
					info.setStatus(status);
					infoList.add(info);
				}
			}
		} catch (Exception e) {
			infoList = null;
			logger.error("根据包名得到应用出现异常"+e.toString());
		}finally{
			if(cursor!=null){
				cursor.close();
			}
			cursor= null;
		}
		return infoList;
	}

	@Override
	public synchronized AppInfo getByProgramId(String programId) {
		Cursor cursor = null;
		AppInfo info = null;
		try {
			cursor = openHelper.getReadableDatabase().rawQuery("select id, programid, pkgname, type, version,paramversion, mediaversion,status,vsn from app_info where programid=?", new String[]{programId});
			if(cursor!=null&&cursor.getCount()>0&&cursor.moveToFirst()){
					info = new AppInfo();
					int id = cursor.getInt(0);
					String pid = cursor.getString(1);
					String pkgname = cursor.getString(2);
					String type1 = cursor.getString(3);
					String version = cursor.getString(4);
					String paramVersion = cursor.getString(5);
					String mediaVersion = cursor.getString(6);
					String status = cursor.getString(7);
					String vsn = cursor.getString(8);
					info.setId(id);
					info.setProgramid(pid);
					info.setPkgname(pkgname);
					info.setType(type1);
					info.setVersion(version);
					info.setParamVersion(paramVersion);
					info.setMediaVersion(mediaVersion);
					info.setStatus(status);
					info.setVsn(vsn);
			}
		} catch (Exception e) {
			info = null;
			logger.error("根据ProgramId得到应用出现异常"+e.toString());
		}finally{
			if(cursor!=null){
				cursor.close();
			}
			cursor = null;
		}
		return info;
	}

	@Override
	public synchronized boolean delete(List<AppInfo> appList) {
		SQLiteDatabase db = openHelper.getWritableDatabase();
		db.beginTransaction();
		try {  
			for (AppInfo app : appList) {
				db.execSQL("delete from app_info where id=?", new Object[]{app.getId()});
			}
			db.setTransactionSuccessful();
			CommonHelper.flush();
		} catch (Exception e) {
			logger.error("AppInfo批量删除异常",e);
			return false;
		}finally {  
            db.endTransaction();  
        }
		return true;
	}

	@Override
	public synchronized boolean update(String programId, String type,
			AppInfo info) {
		SQLiteDatabase db = openHelper.getWritableDatabase();
		try {
			db.execSQL("update app_info set pkgname=?, version=?, vsn=? where programid=? and type=?", new Object[]{info.getPkgname(), info.getVersion(),info.getVsn(),
					programId,type});
			CommonHelper.flush();
			return true;
		} catch (Exception e) {
			logger.error("update更新AppInfo异常",e);
			return false;
		}
	}

	
	
}
