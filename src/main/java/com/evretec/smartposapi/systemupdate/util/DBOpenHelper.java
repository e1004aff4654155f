/*
 * Opens the systemupdate.db SQLite database through one process-wide helper and creates its
 * app_info and strategy tables. SQLiteOpenHelper calls onCreate when the database is first opened,
 * not when getInstance builds the helper.
 */
package com.evretec.smartposapi.systemupdate.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The system-update database, shared by the DAOs through getInstance: app_info holds the installed
 * programs, strategy the update tasks. Columns are those the DAOs read and write.
 */
public class DBOpenHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "systemupdate.db";
	/**
	 * Raising DB_VERSION makes SQLiteOpenHelper call onUpgrade, which only reruns onCreate.
	 */
	private static final int DB_VERSION = 1;

	private static DBOpenHelper instance;

	private DBOpenHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	public static synchronized DBOpenHelper getInstance(Context context) {
		if (instance == null) {
			// The static instance keeps the application context rather than the caller's, so a
			// short-lived Activity passed in is not held for the life of the process.
			instance = new DBOpenHelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table if not exists app_info(id integer primary key autoincrement, programid text, pkgname text,"
				+ " type text, version text, paramversion text, mediaversion text, status text, vsn text)");
		db.execSQL("create table if not exists strategy(id integer primary key autoincrement, jobid text, programid text,"
				+ " type text, version text, mirrors text, mirrorsBackup text, status text, time text, upVsnFlag text,"
				+ " upVsn text, upParamFlag text, upParamVsn text, upMediaFlag text, upMediaVsn text, updatetime text,"
				+ " md5 text, filename text, savepath text, downloaded text, vsn text, md5encry text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Both statements use "if not exists", so on upgrade existing tables and their rows stay
		// as they are, and no new columns are added to them.
		onCreate(db);
	}
}
