/*
 * Checks a server for newer app data and, when an update is due, downloads a zip and unpacks it
 * into the application directory. Each start launches AsyncTaskAuthenticateKey, which fetches JSON
 * from SERVER_URL+ACCESS_KEY and fills the shared serviceAppProfile. It then compares that
 * profile's modified_date with the newest stored row for ACCESS_KEY and, if
 * CommonUtilities.isUpdateRequired agrees, starts AsyncTaskDownloadFile on the profile url plus
 * ".zip". Whichever task ends the run closes the database helper and calls stopSelf: the key task
 * does so only when it started no download, and the download task does so otherwise.
 */
package com.syvilix.weldavio.autoupdate;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Log;

import com.syvilix.weldavio.Profile;
import com.syvilix.weldavio.database.WeldavioDatabaseHelper;
import com.syvilix.weldavio.utilities.CommonUtilities;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeldavioFileDownloadService extends Service{
	/**
	 * Created in onCreate and closed by whichever task finishes the run last, so it must stay open
	 * while a download is pending.
	 */
	WeldavioDatabaseHelper weldavioDBHelper;
	/**
	 * Filled field by field from the server JSON by the key task, then read by the download task
	 * for notification titles and inserted into the database after a successful update.
	 */
	Profile serviceAppProfile;
	
	@Override
	public IBinder onBind(Intent arg0) {
		// Returning null means clients cannot bind, so the service runs only when started.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		serviceAppProfile = new Profile();
        weldavioDBHelper = new WeldavioDatabaseHelper(WeldavioFileDownloadService.this);
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		// Every start begins a fresh check; the request URL is SERVER_URL followed directly by
		// ACCESS_KEY.
		new AsyncTaskAuthenticateKey().execute(CommonUtilities.SERVER_URL+CommonUtilities.ACCESS_KEY);
	}
    
    /**
     * Posts under the fixed id 1000, so each call replaces the previous notification. With
     * handleOnclick false the content intent stays null and tapping only dismisses it; every call
     * in this file passes false.
     */
    @SuppressLint("NewApi")
    public void createNotification(String contentTitle, String contextText, boolean handleOnclick){
    	PendingIntent pIntent = null;
    	if(handleOnclick){
	    	// Creates an Intent for the Activity
	        Intent notifyIntent = new Intent(this, UpdateNotificationReceiverActivity.class);
	        // Creates the PendingIntent
	        pIntent = PendingIntent.getActivity(this, 0, notifyIntent, 0);        
    	}
    	
    	Notification n;
        Notification.Builder nBuilder =  new Notification.Builder(this);
        nBuilder.setAutoCancel(true);
        nBuilder.getNotification().flags |= Notification.FLAG_AUTO_CANCEL;
        nBuilder.setContentTitle(contentTitle)
        		.setContentText(contextText)
        		.setSmallIcon(CommonUtilities.LAUNCHER_ICON)
        		.setContentIntent(pIntent)
        		.setAutoCancel(true)
        		.setTicker(contentTitle);
        n = nBuilder.build();
        
        NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(1000, n);     
    }   
    
	private class AsyncTaskDownloadFile extends AsyncTask<String, String, String> {
		/**
		 * The task's String result is always null, so success travels from doInBackground to
		 * onPostExecute through this field; it stays false unless unzipping finishes.
		 */
		Boolean downloadResult = false;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before the download; the name comes from the profile the key
			// task just filled.
			createNotification(serviceAppProfile.get("name")+" autoupdate", "Update started.", false);
		}
		
		@Override
		protected String doInBackground(String... url) {
			InputStream input = null;
			OutputStream output = null;
			try {
				URL url_object = new URL(url[0]);
        		URLConnection ucon = url_object.openConnection();
        		ucon.connect();
				input = new BufferedInputStream(url_object.openStream());
				// The temp file name is fixed, so each run overwrites the previous download.
				output = new FileOutputStream(CommonUtilities.APPLICATION_TEMP_DIR + "/appdata.zip");

				byte data[] = new byte[4096];
				int count;
				// read returns -1 at end of stream, which ends the loop; only the count bytes
				// actually read are written.
				while ((count = input.read(data)) >= 0) {
					// A cancelled download returns before unzipping, leaving the partial temp zip
					// on disk and downloadResult false.
					if (isCancelled()) {
						output.flush();
						output.close();
						input.close();
						return null;
					}
					output.write(data, 0, count);
				}

				output.flush();
				output.close();
				input.close();

				String tempDownloadZipPath = CommonUtilities.APPLICATION_TEMP_DIR + "/appdata.zip";
				// Unpacks into APPLICATION_DIR, then deletes the temp zip; downloadResult becomes
				// true only if unzip returns without throwing.
				CommonUtilities.unzip(tempDownloadZipPath, CommonUtilities.APPLICATION_DIR);
				new File(tempDownloadZipPath).delete();
				downloadResult = true;
			} catch (Exception ex) {
				ex.printStackTrace();
				downloadResult = false;
			} catch (Error er) {
				er.printStackTrace();
				downloadResult = false;
			} finally {
				// Closes whichever streams were opened when an exception cut the copy short.
				try {
					if (output != null) output.close();
					if (input != null) input.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(String okResponse) {
			super.onPostExecute(okResponse);
			// On success a new profile row is inserted. getAppProfileByKey returns the highest id,
			// so the next check compares against this modified_date.
			if(downloadResult){
				createNotification(serviceAppProfile.get("name")+" autoupdate", "Update successfull", false);
				// insert new profile into weldavio db
				weldavioDBHelper.insertProfile(serviceAppProfile);
			} else {
				createNotification(serviceAppProfile.get("name")+" autoupdate","Update failed!!", false);
			}
			weldavioDBHelper.close();
			// Ends the service for the path where a download was started.
			stopSelf();
		}
	}

	@SuppressWarnings("deprecation")
	private class AsyncTaskAuthenticateKey extends AsyncTask<String, Void, Void> {
        /**
         * The whole response body joined line by line without separators, or null if reading or
         * connecting failed.
         */
        private String authticationServerInfo;
        @Override
        protected Void doInBackground(String... urls) {
            try {
                // Download Json Authentication Data From Server
                URL url = new URL(urls[0]);
                URLConnection conn = url.openConnection();
                conn.setDoOutput(true);
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder strBuild = new StringBuilder();
                String line = null;
                try {
                	while ((line = reader.readLine()) != null) {
                		strBuild.append(line);
                	}
                	authticationServerInfo = strBuild.toString();
                } catch (Exception ex) {
                	ex.printStackTrace();
                	authticationServerInfo = null;
                } catch (Error er) {
                	er.printStackTrace();
                	authticationServerInfo = null;
                } finally {
                	try {
                		reader.close();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
                }
            }catch (Exception ex) {
            	ex.printStackTrace();
            	authticationServerInfo = null;
			}catch (Error er) {
				er.printStackTrace();
				authticationServerInfo = null;
			}
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
    		String currentAppDataModifiedDate = "";
    		boolean downloading = false;
            try {        	   
        		// A failed fetch skips parsing; the finally block below still stops the service.
        		if(authticationServerInfo != null){
    				// If the "Android" key is missing this is null and length() throws, which the
    				// catch below absorbs, so the run ends without a download.
    				JSONArray jsonMainNode = new JSONObject(authticationServerInfo).optJSONArray("Android");

    				int lengthJsonArr = jsonMainNode.length();  
    				// Every element writes into the same profile, so after the loop only the last
    				// entry's values remain.
    				for(int i=0; i < lengthJsonArr; i++) 
    				{
    					JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
    					
    					serviceAppProfile.set("url", jsonChildNode.optString("url"));
    					serviceAppProfile.set("name", jsonChildNode.optString("name"));
    					serviceAppProfile.set("icon", jsonChildNode.optString("icon"));
    					serviceAppProfile.set("detail", jsonChildNode.optString("detail"));
    					
    					Log.i("Detail",jsonChildNode.optString("detail"));
    					// getJSONObject throws when "detail" is missing or not an object,
    					// abandoning the whole check.
    					JSONObject jsonMainNodeDetails = jsonChildNode.getJSONObject("detail");

    					serviceAppProfile.set("application_name", jsonMainNodeDetails.optString("application_name"));
    					Log.i("application_name", jsonMainNodeDetails.optString("application_name"));
    					serviceAppProfile.set("application_details", jsonMainNodeDetails.optString("application_details"));
    					serviceAppProfile.set("version", jsonMainNodeDetails.optString("version"));
    					serviceAppProfile.set("apps_email", jsonMainNodeDetails.optString("apps_email"));
    					serviceAppProfile.set("access_key", jsonMainNodeDetails.optString("access_key"));
    					serviceAppProfile.set("modified_date", jsonMainNodeDetails.optString("modified_date"));
    				}				
    				// get exsisting app profile
    				Profile dbAppProfile = weldavioDBHelper.getAppProfileByKey(CommonUtilities.ACCESS_KEY);
    				// With no stored profile, or a stored null date, the comparison uses an empty
    				// string as the current date.
    				if(dbAppProfile != null) {
    					if(dbAppProfile.get("modified_date") != null){
        					currentAppDataModifiedDate = dbAppProfile.get("modified_date");
        				} else {
        					currentAppDataModifiedDate = "";
        				}
    				}
    				
    				if(CommonUtilities.isUpdateRequired(currentAppDataModifiedDate, serviceAppProfile.get("modified_date"))){
						String url = serviceAppProfile.get("url");
						// For example, a url ending "/data" is fetched as "/data.zip".
						String urllink = url + ".zip";

						AsyncTaskDownloadFile asyncDownloadTask = new AsyncTaskDownloadFile();
						asyncDownloadTask.execute(urllink);
						// Marks that the download task now owns closing the helper and stopping
						// the service.
						downloading = true;
    				}
                }

            } catch (Exception ex) {
            	ex.printStackTrace();
			}catch (Error er) {
				er.printStackTrace();
			} finally {
				// Runs after any catch too, so every path that started no download still closes
				// the helper and stops the service.
				if (!downloading) {
					weldavioDBHelper.close();
					stopSelf();
				}
			}
        }
    }

}
