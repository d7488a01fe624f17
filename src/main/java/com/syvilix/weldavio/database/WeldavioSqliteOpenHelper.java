/*
 * Stores app profiles and notification messages in SQLite tables inside a database file under
 * CommonUtilities.APPLICATION_DIR. Profiles are only ever appended, and lookups by access key take
 * the row with the highest id. Most read and write methods open the database, use a cursor and
 * close both before returning. queryName instead returns an open cursor that the caller must
 * close. Some readers take columns by position, so they depend on the column order in the create
 * statement.
 */
package com.syvilix.weldavio.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.syvilix.weldavio.Profile;
import com.syvilix.weldavio.utilities.CommonUtilities;

import java.util.ArrayList;
import java.util.List;

public class WeldavioSqliteOpenHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "weldavio.db";
	private static final int DATABASE_VERSION = 1;

	private static final String LOGTAG = "WELDAVIO";	// hint: 'adb shell setprop log.tag.WELDAVIO VERBOSE'

	private static final String TBL1_TABLE_WELDAVIO = "weldavio";
	public static final String TBL1_COLUMN_ID = "id";
	public static final String TBL1_COLUMN_URL = "url";
	public static final String TBL1_COLUMN_NAME = "name";
	public static final String TBL1_COLUMN_ICON = "icon";
	public static final String TBL1_COLUMN_APPNAME = "application_name";
	public static final String TBL1_COLUMN_APPDETAIL = "application_details";
	public static final String TBL1_COLUMN_APPVERSION = "version";
	public static final String TBL1_COLUMN_APPEMAIL = "apps_email";
	public static final String TBL1_COLUMN_ACCESSKEY = "access_key";
	public static final String TBL1_COLUMN_DATE_MODIFIED = "modified_date";
	/**
	 * Column positions are id 0, url 1, name 2, icon 3, application_name 4, application_details 5,
	 * version 6, modified_date 7, apps_email 8, access_key 9; getAllDBIcons and SelectAllData read
	 * by these indexes.
	 */
	private static final String TBL1_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS " + TBL1_TABLE_WELDAVIO + " (" + TBL1_COLUMN_ID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + TBL1_COLUMN_URL + " TEXT, " + TBL1_COLUMN_NAME + " TEXT, "
			+ TBL1_COLUMN_ICON + " TEXT, " + TBL1_COLUMN_APPNAME + " TEXT, " + TBL1_COLUMN_APPDETAIL + " TEXT, "
			+ TBL1_COLUMN_APPVERSION + " TEXT, " + TBL1_COLUMN_DATE_MODIFIED + " TEXT, " + TBL1_COLUMN_APPEMAIL
			+ " TEXT, " + TBL1_COLUMN_ACCESSKEY + " TEXT" + " ) ";

	public static final String TBL2_TABLE_NOTIFY = "notification";
	public static final String TBL2_COLUMN_ID = "id";
	public static final String TBL2_COLUMN_CONTEXT = "message";
	public static final String TBL2_COLUMN_ACCESSKEY = "access_key";
	/**
	 * The table has only id and message, so message sits at index 1, where getAllNotify reads it.
	 */
	private static final String TBL2_TABLE_CREATE_NOTIFICATION = "CREATE TABLE IF NOT EXISTS " + TBL2_TABLE_NOTIFY + " (" + TBL2_COLUMN_ID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + TBL2_COLUMN_CONTEXT + " TEXT " + " ) ";
	
	public WeldavioSqliteOpenHelper(Context context) {
		// The name is a full path, so the file is created under APPLICATION_DIR rather than the
		// default database folder.
		super(context, CommonUtilities.APPLICATION_DIR+"/"+DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(TBL1_TABLE_CREATE);
		db.execSQL(TBL2_TABLE_CREATE_NOTIFICATION);
		Log.i(LOGTAG, "Table has been created");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Raising DATABASE_VERSION drops both tables, discarding every stored profile and message,
		// and recreates them empty.
		db.execSQL("DROP TABLE IF EXISTS " + TBL1_TABLE_WELDAVIO);
		db.execSQL("DROP TABLE IF EXISTS " + TBL2_TABLE_NOTIFY);
		onCreate(db);
	}
	
	public int countRows(String accessKey){
		String query = "Select * FROM weldavio WHERE "+TBL1_COLUMN_ACCESSKEY+" = ?";
		// String.valueOf on a null key yields the text "null", so a null key matches only rows
		// storing that literal text.
		Cursor cursor = this.getReadableDatabase().rawQuery(query, new String[] { String.valueOf(accessKey) });
		cursor.moveToFirst();
		int counter = cursor.getCount();
		cursor.close();
		return counter;
	}
	
	public int countNotificationRows(){
		String query = "SELECT * FROM notification";
		Cursor cursor = this.getReadableDatabase().rawQuery(query, null);
		cursor.moveToFirst();
		
		int counter = cursor.getCount();
		cursor.close();
		return counter;
	}

	/**
	 * Always inserts a new row and never updates, so rows for one access key pile up, one per
	 * successful update.
	 */
	public void insertProfile(Profile app) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(TBL1_COLUMN_URL, app.get("url"));
		values.put(TBL1_COLUMN_NAME, app.get("name"));
		values.put(TBL1_COLUMN_ICON, app.get("icon"));
		values.put(TBL1_COLUMN_APPNAME, app.get("application_name"));
		values.put(TBL1_COLUMN_APPDETAIL, app.get("application_details"));
		values.put(TBL1_COLUMN_APPVERSION, app.get("version"));
		values.put(TBL1_COLUMN_DATE_MODIFIED, app.get("modified_date"));
		values.put(TBL1_COLUMN_APPEMAIL, app.get("apps_email"));
		values.put(TBL1_COLUMN_ACCESSKEY, app.get("access_key"));
		db.insert(TBL1_TABLE_WELDAVIO, null, values);
		db.close();
	}

	public Profile getAppProfileByKey(String accessKey) {
		Profile profile = null;
		// "order by 1 desc" sorts on the first column, id, so Limit 1 returns the most recently
		// inserted row for the key.
		String query = "Select * FROM weldavio WHERE " + TBL1_COLUMN_ACCESSKEY + " = ? order by 1 desc Limit 1";
		Log.v("query", query);
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(query, new String[] { String.valueOf(accessKey) });
		// With no matching row the method returns null, which the update service treats as having
		// no stored date.
		if (cursor.moveToFirst()) {
			profile = new Profile();
			cursor.moveToFirst();
			profile.set("url", cursor.getString(cursor.getColumnIndex(TBL1_COLUMN_URL)));
			profile.set("name", cursor.getString(cursor.getColumnIndex(TBL1_COLUMN_NAME)));
			profile.set("icon", cursor.getString(cursor.getColumnIndex(TBL1_COLUMN_ICON)));
			profile.set("application_name", cursor.getString(cursor.getColumnIndex(TBL1_COLUMN_APPNAME)));
			profile.set("application_details",cursor.getString(cursor.getColumnIndex(TBL1_COLUMN_APPDETAIL)));
			profile.set("version", cursor.getString(cursor.getColumnIndex(TBL1_COLUMN_APPVERSION)));
			profile.set("modified_date", cursor.getString(cursor.getColumnIndex(TBL1_COLUMN_DATE_MODIFIED)));
			profile.set("apps_email", cursor.getString(cursor.getColumnIndex(TBL1_COLUMN_APPEMAIL)));
			profile.set("access_key", cursor.getString(cursor.getColumnIndex(TBL1_COLUMN_ACCESSKEY)));
		}
		cursor.close();
		db.close(); 
		return profile;
	}

	/**
	 * Returns a flat list with two entries per row, name then icon; for example, two rows give
	 * [name1, icon1, name2, icon2].
	 */
	public List<String> getAllDBIcons() {
        List<String> icons = new ArrayList<String>();
        // Select All Query
        String selectQuery = "SELECT * FROM " + TBL1_TABLE_WELDAVIO;
        
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        
        if (cursor.moveToFirst()) {
            do {
                // name and icon columns
                icons.add(cursor.getString(2));
                icons.add(cursor.getString(3));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return icons;
    }
	
	public void insertNotification(String message) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(TBL2_COLUMN_CONTEXT, message);

		db.insert(TBL2_TABLE_NOTIFY, null, values);
		db.close();
	}
	
	public List<String> getAllNotify() {
        List<String> notifyList = new ArrayList<String>();
        // Select All Query
        String selectQuery = "SELECT * FROM " + TBL2_TABLE_NOTIFY;
        
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        
        if (cursor.moveToFirst()) {
            do {
            	notifyList.add(cursor.getString(1));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        // return notification list
        return notifyList;
    }
	
	/**
	 * Leaves the database open and returns the cursor already moved to its first row; closing it
	 * is the caller's job.
	 */
	public Cursor queryName() {
		String[] cols = { TBL2_COLUMN_ID, TBL2_COLUMN_CONTEXT };
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.query(TBL2_TABLE_NOTIFY, cols, null, null, null, null, null);
		if (cursor != null) {
			cursor.moveToFirst();
			return cursor;
		} else	{
			cursor = null;
		}
		return cursor;

	}
	
	// Select All Data
	public String[][] SelectAllData() {
		// Returns one array row per table row with every column as text, or null when the table is
		// empty or any step throws.
		String[][] result = null;
		String strSQL;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = this.getReadableDatabase();
			strSQL = "SELECT  * FROM " + TBL1_TABLE_WELDAVIO;
			cursor = db.rawQuery(strSQL, null);
			if ((cursor != null) && (cursor.moveToFirst())) {
				// getColumnCount is 10 for this table, matching the ten indexes copied below.
				result = new String[cursor.getCount()][cursor.getColumnCount()];

				int rowIndex = 0;
				do {
					result[rowIndex][0] = cursor.getString(0);
					result[rowIndex][1] = cursor.getString(1);
					result[rowIndex][2] = cursor.getString(2);
					result[rowIndex][3] = cursor.getString(3);
					Log.e("image", result[rowIndex][3]);
					result[rowIndex][4] = cursor.getString(4);
					result[rowIndex][5] = cursor.getString(5);
					result[rowIndex][6] = cursor.getString(6);
					result[rowIndex][7] = cursor.getString(7);
					result[rowIndex][8] = cursor.getString(8);
					result[rowIndex][9] = cursor.getString(9);

					rowIndex++;
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			// A failure partway through discards the partly filled array rather than returning it.
			result = null;
		} finally {
			if (cursor != null) cursor.close();
			if (db != null) db.close();
		}

		return result;

	}
}
