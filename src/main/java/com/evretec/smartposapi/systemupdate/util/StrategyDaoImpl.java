/*
 * Stores and reads update strategies as rows of the SQLite table "strategy", using database
 * handles from the helper obtained in the constructor. Writes build either ContentValues or
 * positional bind arrays from Strategy getters. Reads map cursor columns by position back into
 * Strategy setters, mostly ordered by updatetime, then type, then vsn. Every method catches its
 * own exceptions, logs them, and reports failure as -1, false or null instead of throwing, except
 * where the database is opened before the try block. All methods except save(Strategy) are
 * synchronized on the instance, so those calls run one at a time per object.
 */
package com.evretec.smartposapi.systemupdate.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evretec.utils.log4j.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 策略DAO实现类
 */
public class StrategyDaoImpl implements StrategyDao {
	private final Logger logger = Logger.getLogger(StrategyDaoImpl.class);
	/**
	 * Source of every database handle used below; set once in the constructor and shared by all
	 * methods.
	 */
	private DBOpenHelper openHelper;
	/**
	 * Kept from the constructor; the methods shown read only openHelper, not this field.
	 */
	private Context context;
	public StrategyDaoImpl(Context context) {
		super();
		this.context = context;
		this.openHelper=DBOpenHelper.getInstance(context);
	}
	
	/**
	 * 保存策略到数据库
	 * @param strategy
	 * @return  返回值是新增行的ID，出现错误返回-1
	 */
	@Override
	public long save(Strategy strategy) {
		// -1 is also what SQLiteDatabase.insert returns when it rejects a row, so callers see one
		// failure value whether insert reports an error or an exception is caught below.
		long id=-1L;
		// Opened outside the try, so an exception while getting the database reaches the caller
		// instead of producing -1. This method is also not synchronized, unlike the others here.
		SQLiteDatabase db=openHelper.getWritableDatabase();
		try {
			// Keys are column names; ContentValues.put picks the stored SQLite type from each
			// getter's Java type.
			ContentValues values=new ContentValues();
			values.put("jobid", strategy.getJobid());
			values.put("programid", strategy.getProgramid());	
			values.put("type", strategy.getType());	
			values.put("version", strategy.getVersion());		
			values.put("mirrors", strategy.getMirrors());		
			values.put("mirrorsBackup", strategy.getMirrorsBackup());
			values.put("status", strategy.getStatus());
			values.put("time", strategy.getTime());			
			values.put("upVsnFlag", strategy.getUpVsnFlag());	
			values.put("upVsn", strategy.getUpVsn());		
			values.put("upParamFlag", strategy.getUpParamFlag());
			values.put("upParamVsn", strategy.getUpParamVsn());
			values.put("upMediaFlag", strategy.getUpMediaFlag());		
			values.put("upMediaVsn", strategy.getUpMediaVsn());	
			values.put("updatetime", strategy.getUpdatetime());			
			values.put("md5", strategy.getMd5());				
			values.put("filename", strategy.getFilename());			
			values.put("savepath", strategy.getSavepath());			
			values.put("downloaded", strategy.getDownloaded());		
			values.put("vsn", strategy.getVsn());
			values.put("md5encry", strategy.getMd5encry());
			// Returns the new rowid, or -1 if SQLite rejects the row. No id value is put, so the
			// stored id is left to the table's own definition.
			id=db.insert("strategy", null, values);	
			// Reached only when insert did not throw.
			CommonHelper.flush();
		} catch (Exception e) {
			logger.error("保存Strategy异常",e);
		}
		return id;
	}

	/**
	 * 批量保存策略到数据库
	 * @param strategies
	 * @return 返回成功或失败
	 */
	public synchronized boolean save(List<Strategy> strategies) {
		// Starts true and only a caught exception turns it false, so an empty list returns true
		// without inserting anything.
		boolean isSuccess=true;
		SQLiteDatabase db=null;
		try {
			db=openHelper.getWritableDatabase();
			// All inserts share one transaction: either every strategy in the list is stored or,
			// after an exception, none of them are.
			db.beginTransaction();
			for(Strategy strategy:strategies){
				// The column list has 21 entries including md5encry, like save(Strategy). The
				// placeholders must stay in the same order as the Object array that follows.
				db.execSQL("insert into strategy(jobid, programid, type, version, mirrors,mirrorsBackup,status,time,upVsnFlag,upVsn,upParamFlag,upParamVsn,upMediaFlag,upMediaVsn, updatetime, md5, filename, savepath, downloaded, vsn, md5encry) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
						new Object[]{strategy.getJobid(), strategy.getProgramid(), strategy.getType(),
						strategy.getVersion(), strategy.getMirrors(), strategy.getMirrorsBackup(), strategy.getStatus(),
						strategy.getTime(), strategy.getUpVsnFlag(), strategy.getUpVsn(), strategy.getUpParamFlag(),
						strategy.getUpParamVsn(), strategy.getUpMediaFlag(), strategy.getUpMediaVsn(),
						strategy.getUpdatetime(), strategy.getMd5(), strategy.getFilename(), strategy.getSavepath(),
						strategy.getDownloaded(), strategy.getVsn(), strategy.getMd5encry()});
			}				
			// Marks the transaction for commit; endTransaction in the finally block commits only
			// if this line was reached and otherwise rolls back every insert of this call.
			db.setTransactionSuccessful();
			CommonHelper.flush();
		} catch(Exception e){
			isSuccess=false;
			logger.error("批量保存Strategy异常",e);
		}finally{
			// Null only when getWritableDatabase threw before any transaction was begun.
			if(db!=null){
				db.endTransaction();
			}
		}
		return isSuccess;
	}

	/**
	 * 删除单个策略
	 * @param strategy
	 * @return 返回成功或失败
	 */
	@Override
	public synchronized boolean delete(Strategy strategy) {
		// Opened outside the try, so a failure to open the database propagates as an exception
		// rather than returning false.
		SQLiteDatabase db=openHelper.getWritableDatabase();
		boolean isSuccess=false;
		try {
			// Matches on id alone, so the Strategy must carry the id read back from the table.
			// execSQL does not report affected rows, so deleting an id that matches nothing still
			// returns true.
			db.execSQL("delete from strategy where id=?", new Object[]{strategy.getId()});
			CommonHelper.flush();
			isSuccess=true;
		} catch (Exception e) {
			logger.error("删除单个Strategy异常",e);
		}
		return isSuccess;
	}

	/**
	 * 批量删除策略
	 * @param strategies
	 * @return 返回成功或失败
	 */
	@Override
	public synchronized boolean delete(List<Strategy> strategies) {
		boolean isSuccess=true;		
		try {
			SQLiteDatabase db=openHelper.getWritableDatabase();
			// No transaction here: each delete commits on its own, so if one statement throws,
			// rows already deleted stay deleted and false is returned.
			for(Strategy strategy:strategies){
				db.execSQL("delete from strategy where id=?", new Object[]{strategy.getId()});
			}
			CommonHelper.flush();
		} catch (Exception e) {
			isSuccess=false;
			logger.error("批量删除Strategy异常",e);
		}
		return isSuccess;
	}

	/**
	 * 删除全部策略信息
	 * @return 返回成功或失败
	 */
	@Override
	public synchronized boolean delete() {
		SQLiteDatabase db=openHelper.getWritableDatabase();
		boolean isSuccess=false;
		try {
			// Removes every row in the table; the empty bind array is passed only because this
			// execSQL overload requires one.
			db.execSQL("delete from strategy", new Object[0]);
			CommonHelper.flush();
			isSuccess=true;
		} catch (Exception e) {
			logger.error("删除Strategy异常",e);
		}
		return isSuccess;
	}

	/**
	 * 更新单个策略信息
	 * @param strategy
	 * @return 返回成功或失败
	 */	
	@Override
	public synchronized boolean update(Strategy strategy) {
		boolean isSuccess=true;
		try {
			SQLiteDatabase db=openHelper.getWritableDatabase();
			// The SET list has 20 columns and leaves out md5encry, so a stored md5encry keeps its
			// value. The Object array must follow the placeholder order, with the id last for the
			// where clause. An id that matches no row changes nothing and still returns true.
			db.execSQL("update strategy set jobid=?, programid=?, type=?, version=?, mirrors=?,mirrorsBackup=?,status=?,time=?,upVsnFlag=?,upVsn=?,upParamFlag=?,upParamVsn=?,upMediaFlag=?,upMediaVsn=?,  updatetime=?, md5=?, filename=?, savepath=?, downloaded=?, vsn=? where id=?",
					new Object[]{strategy.getJobid(), strategy.getProgramid(), strategy.getType(),
					strategy.getVersion(), strategy.getMirrors(), strategy.getMirrorsBackup(), strategy.getStatus(),
					strategy.getTime(), strategy.getUpVsnFlag(), strategy.getUpVsn(), strategy.getUpParamFlag(),
					strategy.getUpParamVsn(), strategy.getUpMediaFlag(), strategy.getUpMediaVsn(),
					strategy.getUpdatetime(), strategy.getMd5(), strategy.getFilename(), strategy.getSavepath(),
					strategy.getDownloaded(), strategy.getVsn(), strategy.getId()});
			CommonHelper.flush();
		} catch (Exception e) {
			isSuccess=false;
			logger.error("更新Strategy异常",e);
		}
		return isSuccess;
	}

	/**
	 * 批量更新策略信息
	 * @param strategies
	 * @return 返回成功或失败
	 */
	@Override
	public synchronized boolean update(List<Strategy> strategies) {
		boolean isSuccess=true;
		SQLiteDatabase db=null;
		try {
			db=openHelper.getWritableDatabase();
			// One transaction around all updates, so an exception part way through rolls back the
			// updates already run in this call.
			db.beginTransaction();
			for(Strategy strategy:strategies){
				// Same statement and bind order as update(Strategy); md5encry is not written here
				// either.
				db.execSQL("update strategy set jobid=?, programid=?, type=?, version=?, mirrors=?,mirrorsBackup=?,status=?,time=?,upVsnFlag=?,upVsn=?,upParamFlag=?,upParamVsn=?,upMediaFlag=?,upMediaVsn=?, updatetime=?, md5=?, filename=?, savepath=?, downloaded=?, vsn=? where id=?",
						new Object[]{strategy.getJobid(), strategy.getProgramid(), strategy.getType(),
						strategy.getVersion(), strategy.getMirrors(), strategy.getMirrorsBackup(), strategy.getStatus(),
						strategy.getTime(), strategy.getUpVsnFlag(), strategy.getUpVsn(), strategy.getUpParamFlag(),
						strategy.getUpParamVsn(), strategy.getUpMediaFlag(), strategy.getUpMediaVsn(),
						strategy.getUpdatetime(), strategy.getMd5(), strategy.getFilename(), strategy.getSavepath(),
						strategy.getDownloaded(), strategy.getVsn(), strategy.getId()});
			}
			// Only reached when every update ran; without it endTransaction in the finally block
			// rolls everything back.
			db.setTransactionSuccessful();
			CommonHelper.flush();
		} catch (Exception e) {
			isSuccess=false;
			logger.error("批量更新Strategy异常",e);
		}finally{
			if(db!=null){
				db.endTransaction();
			}
		}
		return isSuccess;
	}

	/**
	 * 得到所有更新策略
	 * @return 存在返回List<Strategy>, 否则返回null
	 */	
	@Override
	public synchronized List<Strategy> get() {
		Strategy strategy =null;
		// Stays null unless the query returns at least one row, so callers get null, not an empty
		// list, when the table is empty or the query throws before the loop.
		List<Strategy> strategies=null;
		Cursor cursor=null;
		try {
			SQLiteDatabase db=openHelper.getReadableDatabase();
			// Selects 20 columns without md5encry, so md5encry stays unset on the returned
			// objects. Rows come oldest updatetime first, then type descending, then vsn
			// ascending. The indexes 0 to 19 used below depend on this exact column order.
			cursor=db.rawQuery("select id, jobid, programid, type, version, mirrors,mirrorsBackup,status,time,upVsnFlag,upVsn,upParamFlag,upParamVsn,upMediaFlag,upMediaVsn, updatetime, md5, filename, savepath, downloaded from strategy order by updatetime asc, type desc, vsn asc", new String[0]);
			if(cursor!=null && cursor.getCount()>0){
				strategies=new ArrayList<Strategy>();
				// The cursor starts before the first row, so moveToNext visits each row exactly
				// once.
				while(cursor.moveToNext()){
					strategy=new Strategy();
					strategy.setId(cursor.getInt(0));
					strategy.setJobid(cursor.getString(1));
					strategy.setProgramid(cursor.getString(2));
					strategy.setType(cursor.getString(3));
					strategy.setVersion(cursor.getString(4));
					strategy.setMirrors(cursor.getString(5));
					strategy.setMirrorsBackup(cursor.getString(6));
					strategy.setStatus(cursor.getString(7));
					strategy.setTime(cursor.getString(8));
					strategy.setUpVsnFlag(cursor.getString(9));
					strategy.setUpVsn(cursor.getString(10));
					strategy.setUpParamFlag(cursor.getString(11));
					strategy.setUpParamVsn(cursor.getString(12));
					strategy.setUpMediaFlag(cursor.getString(13));
					strategy.setUpMediaVsn(cursor.getString(14));
					strategy.setUpdatetime(cursor.getString(15));
					strategy.setMd5(cursor.getString(16));
					strategy.setFilename(cursor.getString(17));
					strategy.setSavepath(cursor.getString(18));
					strategy.setDownloaded(cursor.getString(19));
					strategies.add(strategy);
				}
			}
		} catch (Exception e) {
			// If a row fails part way through the loop, the list built so far is still returned
			// below, holding only the rows mapped before the failure.
			logger.error("得到更新策略列表失败"+e.toString());
		}finally{
			if(cursor!=null){
				cursor.close();
			}
		}
		return strategies;
	}

	/**
	 * 根据upParamFlag和downloaded得到参数更新策略
	 * @param typeParam
	 * @param typeConvert
	 * @return 存在返回List<Strategy>, 否则返回null
	 */
	@Override
	public synchronized List<Strategy> getParamTask(String typeParam,String typeConvert) {
		Strategy strategy = null;
		List<Strategy> listStrategy=null;
		Cursor cursor=null;
		try {
			SQLiteDatabase db=openHelper.getReadableDatabase();
			// Requires both upParamFlag and downloaded to equal the bound strings. It selects
			// md5encry as column 20, and the order matches get(). Returns null when nothing
			// matches.
			cursor=db.rawQuery("select id, jobid, programid, type, version, mirrors,mirrorsBackup,status,time,upVsnFlag,upVsn,upParamFlag,upParamVsn,upMediaFlag,upMediaVsn, updatetime, md5, filename, savepath, downloaded,md5encry from strategy where  upParamFlag = ? and downloaded = ?order by updatetime asc, type desc, vsn asc", new String[]{typeParam,typeConvert});
			if(cursor!=null && cursor.getCount()>0){
				listStrategy=new ArrayList<Strategy>();
				while(cursor.moveToNext()){
					strategy=new Strategy();
					strategy.setId(cursor.getInt(0));
					strategy.setJobid(cursor.getString(1));
					strategy.setProgramid(cursor.getString(2));
					strategy.setType(cursor.getString(3));
					strategy.setVersion(cursor.getString(4));
					strategy.setMirrors(cursor.getString(5));
					strategy.setMirrorsBackup(cursor.getString(6));
					strategy.setStatus(cursor.getString(7));
					strategy.setTime(cursor.getString(8));
					strategy.setUpVsnFlag(cursor.getString(9));
					strategy.setUpVsn(cursor.getString(10));
					strategy.setUpParamFlag(cursor.getString(11));
					strategy.setUpParamVsn(cursor.getString(12));
					strategy.setUpMediaFlag(cursor.getString(13));
					strategy.setUpMediaVsn(cursor.getString(14));
					strategy.setUpdatetime(cursor.getString(15));
					strategy.setMd5(cursor.getString(16));
					strategy.setFilename(cursor.getString(17));
					strategy.setSavepath(cursor.getString(18));
					strategy.setDownloaded(cursor.getString(19));		
					// Column 20 exists only because md5encry was added to this select; get() and
					// getFirst do not read it.
					strategy.setMd5encry(cursor.getString(20));
					listStrategy.add(strategy);
				}
			}
		} catch (Exception e) {
			logger.error("根据downloaded类型得到参数更新策略失败"+e.toString());
		}finally{
			if(cursor!=null){
				cursor.close();
			}
		}		
		return listStrategy;
	}
	/**
	 * 根据downloaded类型得到应用更新策略
	 * @param type
	 * @return 存在返回List<Strategy>, 否则返回空列表
	 */
	@Override
	public synchronized List<Strategy> getAppTask(String type) {
		Strategy strategy = null;
		// Unlike the other list queries, this starts as an empty list, so no match or a failed
		// query yields an empty list, never null.
		List<Strategy> listStrategy=new ArrayList<Strategy>();
		Cursor cursor=null;
		try {
			SQLiteDatabase db=openHelper.getReadableDatabase();
			// Filters on downloaded only, whatever upParamFlag or upMediaFlag hold. Uses the same
			// ordering as get().
			cursor=db.rawQuery("select id, jobid, programid, type, version, mirrors,mirrorsBackup,status,time,upVsnFlag,upVsn,upParamFlag,upParamVsn,upMediaFlag,upMediaVsn, updatetime, md5, filename, savepath, downloaded,md5encry from strategy where  downloaded = ?order by updatetime asc, type desc, vsn asc", new String[]{type});
			if(cursor!=null && cursor.getCount()>0){
				while(cursor.moveToNext()){
					strategy=new Strategy();
					strategy.setId(cursor.getInt(0));
					strategy.setJobid(cursor.getString(1));
					strategy.setProgramid(cursor.getString(2));
					strategy.setType(cursor.getString(3));
					strategy.setVersion(cursor.getString(4));
					strategy.setMirrors(cursor.getString(5));
					strategy.setMirrorsBackup(cursor.getString(6));
					strategy.setStatus(cursor.getString(7));
					strategy.setTime(cursor.getString(8));
					strategy.setUpVsnFlag(cursor.getString(9));
					strategy.setUpVsn(cursor.getString(10));
					strategy.setUpParamFlag(cursor.getString(11));
					strategy.setUpParamVsn(cursor.getString(12));
					strategy.setUpMediaFlag(cursor.getString(13));
					strategy.setUpMediaVsn(cursor.getString(14));
					strategy.setUpdatetime(cursor.getString(15));
					strategy.setMd5(cursor.getString(16));
					strategy.setFilename(cursor.getString(17));
					strategy.setSavepath(cursor.getString(18));
					strategy.setDownloaded(cursor.getString(19));		
					strategy.setMd5encry(cursor.getString(20));
					// Each mapped row is appended in cursor order, so the list keeps the
					// updatetime, type, vsn ordering of the query.
					listStrategy.add(strategy);
				}
			}
		} catch (Exception e) {
			logger.error("根据downloaded类型得到应用更新策略失败"+e.toString());
		}finally{
			if(cursor!=null){
				cursor.close();
			}
		}		
		return listStrategy;
	}
	/**
	 * 根据programid得到应用更新策略
	 * @param programid
	 * @return 存在返回List<Strategy>, 否则返回null
	 */
	@Override
	public synchronized List<Strategy> getStrategyByprogramid(String programid) {
		Strategy strategy = null;
		// Null when no row has this programid or when the query fails before any row is found.
		List<Strategy> listStrategy=null;
		Cursor cursor=null;
		try {
			SQLiteDatabase db=openHelper.getReadableDatabase();
			// Matches programid exactly and returns all of its rows in the shared ordering,
			// including md5encry.
			cursor=db.rawQuery("select id, jobid, programid, type, version, mirrors,mirrorsBackup,status,time,upVsnFlag,upVsn,upParamFlag,upParamVsn,upMediaFlag,upMediaVsn, updatetime, md5, filename, savepath, downloaded,md5encry from strategy where  programid = ?order by updatetime asc, type desc, vsn asc", new String[]{programid});
			if(cursor!=null && cursor.getCount()>0){
				listStrategy=new ArrayList<Strategy>();
				while(cursor.moveToNext()){
					strategy=new Strategy();
					strategy.setId(cursor.getInt(0));
					strategy.setJobid(cursor.getString(1));
					strategy.setProgramid(cursor.getString(2));
					strategy.setType(cursor.getString(3));
					strategy.setVersion(cursor.getString(4));
					strategy.setMirrors(cursor.getString(5));
					strategy.setMirrorsBackup(cursor.getString(6));
					strategy.setStatus(cursor.getString(7));
					strategy.setTime(cursor.getString(8));
					strategy.setUpVsnFlag(cursor.getString(9));
					strategy.setUpVsn(cursor.getString(10));
					strategy.setUpParamFlag(cursor.getString(11));
					strategy.setUpParamVsn(cursor.getString(12));
					strategy.setUpMediaFlag(cursor.getString(13));
					strategy.setUpMediaVsn(cursor.getString(14));
					strategy.setUpdatetime(cursor.getString(15));
					strategy.setMd5(cursor.getString(16));
					strategy.setFilename(cursor.getString(17));
					strategy.setSavepath(cursor.getString(18));
					strategy.setDownloaded(cursor.getString(19));		
					strategy.setMd5encry(cursor.getString(20));
					listStrategy.add(strategy);
				}
			}
		} catch (Exception e) {
			logger.error("根据programid得到应用更新策略失败"+e.toString());
		}finally{
			if(cursor!=null){
				cursor.close();
			}
		}		
		return listStrategy;
	}
	/**
	 * 根据downloaded类型得到第一条更新策略
	 * @param type
	 * @return 存在返回strategy, 否则返回null
	 */
	@SuppressWarnings("finally")
	@Override
	public synchronized Strategy getFirst(String type) {
		Strategy strategy = null;
		Cursor cursor=null;
		try {
			SQLiteDatabase db=openHelper.getReadableDatabase();
			// Same downloaded filter as getAppTask, but type sorts ascending instead of
			// descending, and md5encry is not selected. Example: two rows with equal updatetime
			// and different types. getFirst returns the row whose type sorts lower, while
			// getAppTask lists the other one first.
			cursor=db.rawQuery("select id, jobid, programid, type, version, mirrors,mirrorsBackup,status,time,upVsnFlag,upVsn,upParamFlag,upParamVsn,upMediaFlag,upMediaVsn, updatetime, md5, filename, savepath, downloaded from strategy where downloaded=? order by updatetime asc, type asc, vsn asc", new String[]{type});
			// Only the first row in that sort order is mapped; the remaining rows are ignored.
			if(cursor!=null && cursor.getCount()>0 && cursor.moveToFirst()){
				strategy=new Strategy();
				strategy.setId(cursor.getInt(0));
				strategy.setJobid(cursor.getString(1));
				strategy.setProgramid(cursor.getString(2));
				strategy.setType(cursor.getString(3));
				strategy.setVersion(cursor.getString(4));
				strategy.setMirrors(cursor.getString(5));
				strategy.setMirrorsBackup(cursor.getString(6));
				strategy.setStatus(cursor.getString(7));
				strategy.setTime(cursor.getString(8));
				strategy.setUpVsnFlag(cursor.getString(9));
				strategy.setUpVsn(cursor.getString(10));
				strategy.setUpParamFlag(cursor.getString(11));
				strategy.setUpParamVsn(cursor.getString(12));
				strategy.setUpMediaFlag(cursor.getString(13));
				strategy.setUpMediaVsn(cursor.getString(14));
				strategy.setUpdatetime(cursor.getString(15));
				strategy.setMd5(cursor.getString(16));
				strategy.setFilename(cursor.getString(17));
				strategy.setSavepath(cursor.getString(18));
				strategy.setDownloaded(cursor.getString(19));			
			}
		} catch (Exception e) {
			logger.error("得到更新策略失败"+e.toString());
		}finally{
			if(cursor!=null){
				cursor.close();
			}
		}
		return strategy;
	}
	
	/**
	 * 根据programid、md5、version取得本地已经存储的该策略
	 * @param programid
	 * @param version
	 * @param md5
	 * @return 存在返回Strategy, 否则返回null
	 */
	@SuppressWarnings("finally")
	@Override
	public synchronized Strategy getStrategy(String programid,String version,String md5) {
		// Opened outside the try, so a failure to open the database reaches the caller instead of
		// returning null.
		SQLiteDatabase db=openHelper.getReadableDatabase();
		Strategy strategy=null;
		Cursor cursor=null;
		try {
			// No ORDER BY, so when several rows share programid, version and md5, which one is
			// returned is left to SQLite.
			cursor=db.rawQuery("select id, jobid, programid, type, version, mirrors,mirrorsBackup,status,time,upVsnFlag,upVsn,upParamFlag,upParamVsn,upMediaFlag,upMediaVsn, updatetime, md5, filename, savepath, downloaded,md5encry from strategy  where programid=? and version=? and md5=?", new String[]{programid,version,md5});
			if(cursor!=null && cursor.getCount()>0){
				if(cursor != null && cursor.moveToFirst()) {
					strategy=new Strategy();
					strategy.setId(cursor.getInt(0));
					strategy.setJobid(cursor.getString(1));
					strategy.setProgramid(cursor.getString(2));
					strategy.setType(cursor.getString(3));
					strategy.setVersion(cursor.getString(4));
					strategy.setMirrors(cursor.getString(5));
					strategy.setMirrorsBackup(cursor.getString(6));
					strategy.setStatus(cursor.getString(7));
					strategy.setTime(cursor.getString(8));
					strategy.setUpVsnFlag(cursor.getString(9));
					strategy.setUpVsn(cursor.getString(10));
					strategy.setUpParamFlag(cursor.getString(11));
					strategy.setUpParamVsn(cursor.getString(12));
					strategy.setUpMediaFlag(cursor.getString(13));
					strategy.setUpMediaVsn(cursor.getString(14));
					strategy.setUpdatetime(cursor.getString(15));
					strategy.setMd5(cursor.getString(16));
					strategy.setFilename(cursor.getString(17));
					strategy.setSavepath(cursor.getString(18));
					strategy.setDownloaded(cursor.getString(19));		
					// md5encry is read here, so this lookup returns a fuller object than getFirst.
					strategy.setMd5encry(cursor.getString(20));
				}
			}
		} catch (Exception e) {
			logger.error("根据programid、版本号、md5值获取策略出现异常"+e.toString());
		}finally{
			if(cursor!=null){
				cursor.close();
			}
		}
		return strategy;
	}
	
	/**
	 * 根据programid、md5、version判断本地是否已经存储该策略
	 * @param programid
	 * @param version
	 * @param md5
	 * @return true表示存在， false表示不存在
	 */
	@Override
	public synchronized Boolean isStrategyExists(String programid,String version,String md5) {
		SQLiteDatabase db=openHelper.getReadableDatabase();
		Cursor cursor=null;
		try {
			// Only id is selected because only whether any row exists matters.
			cursor=db.rawQuery("select id from strategy  where programid=? and version=? and md5=?", new String[]{programid,version,md5});
			if(cursor!=null && cursor.getCount()>0){
				// Returning from inside the try still runs the finally block, so the cursor is
				// closed on this path too.
				return true;
			}
		} catch (Exception e) {
			logger.error("根据programid、版本号、md5值判断该策略是否已经存在出现异常"+e.toString());
		}finally{
			if(cursor!=null){
				cursor.close();
			}
		}
		// Also reached after a caught exception, so a failed query reads as "not stored".
		return false;
	}
}
