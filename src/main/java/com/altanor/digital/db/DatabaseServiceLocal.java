package com.altanor.digital.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

// This (DatabaseServiceLocal) class is for storing all media's information to database

public class DatabaseServiceLocal {

	/**
	 * Database name
	 */
	public static String DATABASE_NAME = "Signage";
	/**
	 * Local reference for context
	 */
	Context context;
	/**
	 * Static variable for the singleton instance of class
	 */
	private static DatabaseServiceLocal instance;
	/**
	 * This instance will be shared among requesters using this singleton
	 * instance of database
	 */
	private static DBHelper dbhelper;

	/**
	 * Flag used to indicate the mode of database access
	 */
	private final int WRITE_MODE = 1, READ_MODE = 2;
	/**
	 * variable for change database version
	 */
	private int databaseVersion = 5;

	/**
	 * Private constructor. Mutual exclusion to follow singleton pattern in case
	 * clients try to create multiple instances
	 * 
	 */
	private DatabaseServiceLocal(Context context) {
		this.context = context;
	}

	/**
	 * Static method used to initialize the singleton instance of
	 * DatabaseServiceLocal using Lazy loading
	 */
	public static DatabaseServiceLocal getInstance(Context context) {
		// The context and the helper come from the first call only; contexts passed in later calls
		// are ignored.
		if (instance == null) {
			instance = new DatabaseServiceLocal(context);
		}
		if(dbhelper == null)
		{
			// DBHelper is an inner class that reads context and databaseVersion from the outer
			// object, so the instance must exist before the helper is built.
			dbhelper = instance.new DBHelper();
		}
		return instance;
	}

	/**
	 * private class for maintain database table create or insert
	 */
	private class DBHelper extends SQLiteOpenHelper {

		public DBHelper() {
			super(context, DATABASE_NAME, null, databaseVersion);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			createAllTables(db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int _oldVersion, int _newVersion) {
			// Any version change drops both tables, so all stored media and path rows are lost and
			// the tables come back empty. The drops must come first: the create statements use IF
			// NOT EXISTS and would otherwise keep the old layout.
			db.execSQL("DROP TABLE IF EXISTS VideoInfo");
			db.execSQL("DROP TABLE IF EXISTS VideoPath");
			createAllTables(db);
		}

	}

	/**
	 * create table for Video information
	 * 
	 * @param _db
	 */
	public void createTableForVideoInfo(SQLiteDatabase _db) {
		// Every field is stored as text. The read and insert code addresses columns by name, so
		// column order here does not matter to it.
		_db.execSQL("CREATE TABLE IF NOT EXISTS VideoInfo ( VideoId long ,auto increment PRIMARY KEY,  MediaType VARCHAR , YTVideoID VARCHAR , PlaylistContentDetailID VARCHAR , "
				+ "Content VARCHAR , DateFrom VARCHAR ,  "
				+ " DateTo VARCHAR ,  ToTheEnd VARCHAR , Duration VARCHAR , "
				+ "SlideOrder VARCHAR , CreatedAt VARCHAR, UpdatedAt VARCHAR, Length VARCHAR, Extension VARCHAR, "
				+ "Name VARCHAR, mediaGUID VARCHAR, startTime VARCHAR, endTime VARCHAR, isSchedule VARCHAR, "
				+ "ScheduleId VARCHAR, ScheduleName VARCHAR, ScheduleStart VARCHAR, ScheduleDuration VARCHAR , isPopup VARCHAR, popupMins VARCHAR);");
	}

	/**
	 * create table for download media and relative path for video play
	 * 
	 * @param _db
	 */
	public void createTableForLocalPath(SQLiteDatabase _db) {
		_db.execSQL("CREATE TABLE IF NOT EXISTS VideoPath ( VideoId long ,auto increment PRIMARY KEY, MediaType VARCHAR , "
				+ "LocalPath VARCHAR , PlaylistContentDetailID VARCHAR, mediaGUID VARCHAR );");
	}

	/**
	 * retrun media information from database table
	 * 
	 * @return ArrayList<MediaDetails> object
	 */
	public ArrayList<MediaDetails> retriveDocInfo() {
		ArrayList<MediaDetails> __docs = new ArrayList<MediaDetails>();

		// open ignores the mode and returns the writable connection, or null if it cannot be
		// opened. In that case an empty list is returned.
		SQLiteDatabase __db = open(READ_MODE);
		if (null != __db) {
			String __sqlQuery = "SELECT * FROM " + "VideoInfo";

			Cursor cursor = __db.rawQuery(__sqlQuery, null);

			if (cursor != null) {
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					while (!cursor.isAfterLast()) {
						MediaDetails _details = new MediaDetails();

						_details.setPlaylistContentDetailID(cursor
								.getString(cursor
										.getColumnIndex("PlaylistContentDetailID")));
						_details.setContent(cursor.getString(cursor
								.getColumnIndex("Content")));
						_details.setMediaType(cursor.getString(cursor
								.getColumnIndex("MediaType")));
						_details.setName(cursor.getString(cursor
								.getColumnIndex("Name")));
						_details.setCreatedAt(cursor.getString(cursor
								.getColumnIndex("CreatedAt")));
						_details.setUpdatedAt(cursor.getString(cursor
								.getColumnIndex("UpdatedAt")));
						_details.setDateFrom(cursor.getString(cursor
								.getColumnIndex("DateFrom")));
						_details.setDateTo(cursor.getString(cursor
								.getColumnIndex("DateTo")));
						_details.setLength(cursor.getString(cursor
								.getColumnIndex("Length")));
						_details.setSlideOrder(cursor.getString(cursor
								.getColumnIndex("SlideOrder")));
						_details.setExtension(cursor.getString(cursor
								.getColumnIndex("Extension")));
						_details.setDuration(cursor.getString(cursor
								.getColumnIndex("Duration")));
						_details.setGUID(cursor.getString(cursor
								.getColumnIndex("mediaGUID")));
						_details.setStartTime(cursor.getString(cursor
								.getColumnIndex("startTime")));

						_details.setEndTime(cursor.getString(cursor
								.getColumnIndex("endTime")));
						_details.setIsSchedule(cursor.getString(cursor
								.getColumnIndex("isSchedule")));
						_details.setScheduleId(cursor.getString(cursor
								.getColumnIndex("ScheduleId")));
						_details.setScheduleName(cursor.getString(cursor
								.getColumnIndex("ScheduleName")));
						_details.setScheduleStart(cursor.getString(cursor
								.getColumnIndex("ScheduleStart")));
						_details.setScheduleDuration(cursor.getString(cursor
								.getColumnIndex("ScheduleDuration")));
						_details.setIsPopup(cursor.getString(cursor
								.getColumnIndex("isPopup")));
						_details.setPopupMins(cursor.getString(cursor
								.getColumnIndex("popupMins")));

						__docs.add(_details);
						cursor.moveToNext();
					}
				}
				cursor.close();
			}
			// This closes the helper's shared connection; the next open call reopens it.
			close(__db);
		}
		return __docs;
	}

	/**
	 * return all path information from database table
	 * 
	 * @return ArrayList<MediaDetails> object
	 */
	public ArrayList<MediaDetails> retrivePathInfo() {
		ArrayList<MediaDetails> __docs = new ArrayList<MediaDetails>();

		SQLiteDatabase __db = open(READ_MODE);
		if (null != __db) {
			String __sqlQuery = "SELECT * FROM " + "VideoPath";

			Cursor cursor = __db.rawQuery(__sqlQuery, null);

			if (cursor != null) {
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					while (!cursor.isAfterLast()) {
						MediaDetails _details = new MediaDetails();

						// The stored local file path comes back in the content field.
						_details.setContent(cursor.getString(cursor
								.getColumnIndex("LocalPath")));
						_details.setMediaType(cursor.getString(cursor
								.getColumnIndex("MediaType")));
						_details.setPlaylistContentDetailID(cursor
								.getString(cursor
										.getColumnIndex("PlaylistContentDetailID")));
						__docs.add(_details);
						cursor.moveToNext();
					}
				}
				cursor.close();
			}
			close(__db);
		}
		return __docs;
	}

	/**
	 * retrive path information row wise
	 * 
	 * @param guid
	 *            for identify records
	 * @return MediaDetails object
	 */
	public MediaDetails retrivePathInfo(String guid) {
		SQLiteDatabase __db = open(READ_MODE);
		if (null != __db) {
			String __sqlQuery = "SELECT * FROM " + "VideoPath"
					+ " WHERE mediaGUID=?";
			String[] args = new String[] { guid };

			// Only the first matching row is returned. null means no match or no database.
			Cursor cursor = __db.rawQuery(__sqlQuery, args);

			if (cursor != null) {
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();

					MediaDetails _details = new MediaDetails();

					_details.setContent(cursor.getString(cursor
							.getColumnIndex("LocalPath")));
					_details.setMediaType(cursor.getString(cursor
							.getColumnIndex("MediaType")));
					_details.setPlaylistContentDetailID(cursor.getString(cursor
							.getColumnIndex("PlaylistContentDetailID")));
					_details.setGUID(cursor.getString(cursor
							.getColumnIndex("mediaGUID")));

					cursor.close();
					close(__db);
					return _details;
				}
				cursor.close();
			}
			close(__db);
		}
		return null;
	}

	/**
	 * insert new data to media table
	 * 
	 * @param vinfos
	 *            ArrayList<MediaDetails> object
	 * @return true if records inserted, otherwise false
	 */
	public boolean insertDocInfo(ArrayList<MediaDetails> vinfos) {
		boolean isExecutionSuccess = true;

		SQLiteDatabase __db = open(WRITE_MODE);

		if (null == __db) {
			isExecutionSuccess = false;
		} else {
			int vCounter = 0;
			// The old rows are cleared only for a non-empty list, so an empty list leaves the
			// table as it was. Otherwise the table ends up holding just the given list.
			if (vinfos.size() > 0) 
			{
					__db.delete("VideoInfo", null, null); 
			}
			while (vCounter < vinfos.size()) {

				MediaDetails vinfo = vinfos.get(vCounter);
				ContentValues __values = new ContentValues();
				__values.put("PlaylistContentDetailID",
						vinfo.getPlaylistContentDetailID());
				__values.put("Content", vinfo.getContent());
				__values.put("MediaType", vinfo.getMediaType());
				__values.put("Name", vinfo.getName());
				__values.put("CreatedAt", vinfo.getCreatedAt());
				__values.put("UpdatedAt", vinfo.getUpdatedAt());
				__values.put("DateFrom", vinfo.getDateFrom());
				__values.put("DateTo", vinfo.getDateTo());
				__values.put("Length", vinfo.getLength());
				__values.put("SlideOrder", vinfo.getSlideOrder());
				__values.put("Extension", vinfo.getExtension());
				__values.put("Duration", vinfo.getDuration());
				__values.put("mediaGUID", vinfo.getGUID());
				__values.put("startTime", vinfo.getStartTime());
				__values.put("endTime", vinfo.getEndTime());
				__values.put("isSchedule", vinfo.getIsSchedule());
				__values.put("ScheduleId", vinfo.getScheduleId());
				__values.put("ScheduleName", vinfo.getScheduleName());
				__values.put("ScheduleStart", vinfo.getScheduleStart());
				__values.put("ScheduleDuration", vinfo.getScheduleDuration());
				__values.put("isPopup", vinfo.getIsPopup());
				__values.put("popupMins", vinfo.getPopupMins());

				__db.insertWithOnConflict("VideoInfo", null, __values,
						SQLiteDatabase.CONFLICT_REPLACE);
				vCounter++;
			}
			close(__db);
		}

		// true means only that the database opened; the results of the inserts are not checked.
		return isExecutionSuccess;
	}
	
	/**
	 * removes the old entries by GUID and inserts the new ones
	 * 
	 * @param vinfos  new list
	 * @param oldList entries to remove
	 * @return true if the database could be opened, otherwise false
	 */
	public boolean updateDocInfo(ArrayList<MediaDetails> vinfos,ArrayList<MediaDetails> oldList) {
		boolean isExecutionSuccess = true;

		SQLiteDatabase __db = open(WRITE_MODE);

		if (null == __db) {
			isExecutionSuccess = false;
		} else {
			int vCounter = 0;
			// Only rows whose GUID appears in oldList are removed. All other rows stay, and every
			// entry of vinfos is added after them.
			if (oldList.size() >0) 
			{
				for (int i= 0;i<oldList.size();i++)
				{
					String[] args = new String[] {oldList.get(i).getGUID()};
					__db.delete("VideoInfo", "mediaGUID=?", args);
				}

			}
			while (vCounter < vinfos.size()) {

				MediaDetails vinfo = vinfos.get(vCounter);
				ContentValues __values = new ContentValues();
				__values.put("PlaylistContentDetailID",vinfo.getPlaylistContentDetailID());
				__values.put("Content", vinfo.getContent());
				__values.put("MediaType", vinfo.getMediaType());
				__values.put("Name", vinfo.getName());
				__values.put("CreatedAt", vinfo.getCreatedAt());
				__values.put("UpdatedAt", vinfo.getUpdatedAt());
				__values.put("DateFrom", vinfo.getDateFrom());
				__values.put("DateTo", vinfo.getDateTo());
				__values.put("Length", vinfo.getLength());
				__values.put("SlideOrder", vinfo.getSlideOrder());
				__values.put("Extension", vinfo.getExtension());
				__values.put("Duration", vinfo.getDuration());
				__values.put("mediaGUID", vinfo.getGUID());
				__values.put("startTime", vinfo.getStartTime());
				__values.put("endTime", vinfo.getEndTime());
				__values.put("isSchedule", vinfo.getIsSchedule());
				__values.put("ScheduleId", vinfo.getScheduleId());
				__values.put("ScheduleName", vinfo.getScheduleName());
				__values.put("ScheduleStart", vinfo.getScheduleStart());
				__values.put("ScheduleDuration", vinfo.getScheduleDuration());
				__values.put("isPopup", vinfo.getIsPopup());
				__values.put("popupMins", vinfo.getPopupMins());

				__db.insertWithOnConflict("VideoInfo", null, __values,
						SQLiteDatabase.CONFLICT_REPLACE);
				vCounter++;
			}
			close(__db);
		}

		return isExecutionSuccess;
	}

	/**
	 * insert new row to media path info
	 * 
	 * @param paths
	 *            MediaDetails object
	 * @return true if the database could be opened, otherwise false
	 */
	public boolean insertVideoPathInfo(MediaDetails paths) {
		boolean isExecutionSuccess = true;

		SQLiteDatabase __db = open(WRITE_MODE);
		if (null == __db) {
			isExecutionSuccess = false;
		} else {
			if (paths != null) {
				// Removing the earlier row for this PlaylistContentDetailID keeps one path row per
				// ID. A null ID is bound as the text "null".
				__db.delete("VideoPath", "PlaylistContentDetailID = ?",
						new String[] { String.valueOf(paths.getPlaylistContentDetailID()) });

				ContentValues __values = new ContentValues();
				// The content field carries the local file path into LocalPath.
				__values.put("LocalPath", paths.getContent());
				__values.put("MediaType", paths.getMediaType());
				__values.put("PlaylistContentDetailID",
						paths.getPlaylistContentDetailID());
				__values.put("mediaGUID", paths.getGUID());
				__db.insertWithOnConflict("VideoPath", null, __values,
						SQLiteDatabase.CONFLICT_REPLACE);
			}

			close(__db);
		}

		return isExecutionSuccess;
	}

	/**
	 * Close the database being referenced
	 * 
	 * @param __db
	 *            SQLiteDatabase instance
	 */
	public void close(SQLiteDatabase __db) {
		if (null != __db)
			__db.close();
	}

	/**
	 * Open the shared database for writing; the mode is not used
	 * 
	 * @return __db SQLiteDatabase object of opened database, or null on failure
	 */
	public synchronized static SQLiteDatabase open(int openMode) {
		// Requires getInstance to have run, because dbhelper is set there. Any exception,
		// including one caused by a null dbhelper, is swallowed and reported as null.
		try {
			return dbhelper.getWritableDatabase();
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Creates all tables in the data base.
	 * 
	 * @param _db
	 *            Database Instance for current DB being open.
	 */
	public void createAllTables(SQLiteDatabase _db) {
		createTableForVideoInfo(_db);
		createTableForLocalPath(_db);
	}
}
