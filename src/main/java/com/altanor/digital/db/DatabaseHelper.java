package com.altanor.digital.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.altanor.digital.model.Users;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

//This class implements SQLLITE sql operation

public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Both the existence check and the copy build their file name from this directory, the app's
	 * own databases folder taken from the context, joined with DB_NAME.
	 */
	private static String DB_PATH;

	private static String DB_NAME = "userlogindb.sqlite";
	private final Context myContext;
	private static SQLiteDatabase db;
	private Cursor cursor;

	public DatabaseHelper(Context context) {
		super(context, DB_NAME, null, 1);
		this.myContext = context;
		DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
	}

	/**
	 * Copies the bundled asset only when no file exists at DB_PATH + DB_NAME. An existing file is
	 * kept as it is, even a partly written one.
	 */
	public void createDataBase() throws IOException {
		boolean dbExist = checkDataBase();
		if (dbExist) {
			Log.d("DBTest", "DB already exists");
		} else {
			// Has the helper create its own empty database before the asset is written to DB_PATH
			// + DB_NAME.
			this.getReadableDatabase();
			try {
				copyDataBase();
				Log.d("DBTEST", "DB copied");
			} catch (IOException e) {
				// A failed copy becomes an Error, so it gets past callers that only catch
				// IOException.
				throw new Error("Error copying database");
			}

		}
	}

	/**
	 * Check if the database already exist to avoid re-copying the file each
	 * time you open the application
	 * 
	 * @return true if it exists, false if it doesn't
	 */
	private boolean checkDataBase() {
		String myPath = DB_PATH + DB_NAME;
		File dbFile = new File(myPath);
		return dbFile.exists();
	}

	/**
	 * Copies your database from your local assets-folder to the just created
	 * empty database in the system folder, from where it can be accessed and
	 * handled
	 */

	private void copyDataBase() throws IOException {
		// The asset must carry the same name as DB_NAME.
		InputStream myInput = myContext.getAssets().open(DB_NAME);
		String outFileName = DB_PATH + DB_NAME;
		OutputStream myOutput = new FileOutputStream(outFileName);
		byte[] mBuffer = new byte[1024];
		int mLength;
		// read returns -1 at the end of the stream, which ends the loop.
		while ((mLength = myInput.read(mBuffer)) > 0) {
			myOutput.write(mBuffer, 0, mLength);
		}
		myOutput.flush();
		myOutput.close();
		myInput.close();
	}

	/**
	 * Sets the static db shared by every instance. The query, store, update and close methods all
	 * use it, so this must run before them.
	 */
	public void openDataBase() throws SQLException {
		String mypath = DB_PATH + DB_NAME;
		db = SQLiteDatabase.openDatabase(mypath, null,
				SQLiteDatabase.OPEN_READWRITE);
	}

	@Override
	public void close() {
		db.close();
		super.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	/**
	 * Called when the database needs to be upgraded. The implementation should
	 * use this method to drop tables, add tables, or do anything else it needs
	 * to upgrade to the new schema version.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {

	}

	/**
	 * check cms login info here
	 * 
	 * @param user_id
	 * @param user_pass
	 * @return matching users
	 */
	public ArrayList<Users> check_cmslink_loging_info(String user_id,
			String user_pass) {
		ArrayList<Users> userList = new ArrayList<Users>();
		// String.valueOf turns a null argument into the text "null", which is then matched
		// literally. An empty list means no row matched.
		cursor = db.rawQuery("select * from " + "userslogin" + " "
				+ "where username=?" + " AND password=?",
				new String[] { String.valueOf(user_id), String.valueOf(user_pass) });
		if (cursor.moveToFirst()) {
			do {
				// Columns are read by position, so userslogin must keep username first and
				// password second.
				String username = cursor.getString(0);
				String password = cursor.getString(1);
				userList.add(new Users(username, password));
			} while (cursor.moveToNext());
		}
		cursor.close();
		return userList;
	}

	/**
	 * get all CMS info
	 * 
	 * @return all stored users
	 */
	public ArrayList<Users> cm_getall_info() {
		ArrayList<Users> userList = new ArrayList<Users>();
		cursor = db.rawQuery("select * from " + "userslogin" + " ", null);
		if (cursor.moveToFirst()) {
			do {
				String username = cursor.getString(0);
				String password = cursor.getString(1);
				userList.add(new Users(username, password));
			} while (cursor.moveToNext());
		}
		cursor.close();
		return userList;
	}

	/**
	 * store cms link value to database
	 * 
	 * @param cmsuser
	 * @param cmspass
	 * @return true,if insert successfully otherwise false
	 */
	public boolean store_cms_link(String cmsuser, String cmspass) {
		// A null argument throws here. The result reflects only this emptiness check; the row id
		// returned by insert is not examined.
		if (!cmsuser.equals("") && !cmspass.equals("")) {
			ContentValues content_cms_values = new ContentValues();
			content_cms_values.put("username", cmsuser);
			content_cms_values.put("password", cmspass);
			db.insert("userslogin", null, content_cms_values);
			return true;
		} else
			return false;
	}

	/**
	 * update link value
	 * 
	 * @param cmsuser
	 * @param cmspass
	 * @return true if both values are non-empty, otherwise false
	 */
	public boolean update_cms_link_value(String cmsuser, String cmspass) {
		if (!cmsuser.equals("") && !cmspass.equals("")) {
			ContentValues content_cms_values = new ContentValues();
			content_cms_values.put("username", cmsuser);
			content_cms_values.put("password", cmspass);
			// With no where clause, every row in userslogin gets these values.
			db.update("userslogin", content_cms_values, null, null);
			return true;
		} else
			return false;
	}
}
