/*
 * Forwards each call to a single WeldavioSqliteOpenHelper. The update service uses it to read the
 * newest profile for a key, insert a new profile and close the database. Its other methods expose
 * icon, notification and full-table reads.
 */
package com.syvilix.weldavio.database;

import android.content.Context;

import com.syvilix.weldavio.Profile;

import java.util.List;

public class WeldavioDatabaseHelper {
	private WeldavioSqliteOpenHelper weldavioDB;
	
	public WeldavioDatabaseHelper(Context context){
		weldavioDB = new WeldavioSqliteOpenHelper(context);
	}
	
	/**
	 * The underlying methods reopen the database on demand, so this closes only the connection
	 * currently open.
	 */
	public void close() {
		weldavioDB.close();
	}
	
	public void insertProfile(Profile app) {
		weldavioDB.insertProfile(app);
	}
	
	public Profile getAppProfileByKey(String accessKey) {
		return weldavioDB.getAppProfileByKey(accessKey);
	}
	
	public List<String> getAllIcon() {
		return weldavioDB.getAllDBIcons();
	}
	
	public int countNotificationRow() {
		return weldavioDB.countNotificationRows();
	}
	
	public void saveNotify(String msg) {
		weldavioDB.insertNotification(msg);
	}
	
	public List<String> getAllNotification() {
		return weldavioDB.getAllNotify();
	}
	
	public String[][] SelectAllData() {
		return weldavioDB.SelectAllData();
	}
}
