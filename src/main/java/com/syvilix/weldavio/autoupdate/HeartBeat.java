/*
 * Checks whether the server holds newer application data and posts a notification when it does.
 * Each start request builds a URL from the server base and the access key, then reads the response
 * in the background. onPostExecute parses that response as JSON and takes the modified_date from
 * each "Android" entry's "detail" object. It compares that date with the one stored for the local
 * profile and calls createNotification if an update is needed. The helper is closed and the
 * service stops itself in a finally block, so each start runs exactly one check.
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

import com.syvilix.weldavio.Profile;
import com.syvilix.weldavio.database.WeldavioDatabaseHelper;
import com.syvilix.weldavio.utilities.CommonUtilities;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * *********************IMPORTANT********************* This service is used for checking the modified date of application data.
 * Based on this service notification will flash for autoupdate if theres a newly application version.
 */
public class HeartBeat extends Service {

	WeldavioDatabaseHelper weldavioDBHelper;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		weldavioDBHelper = new WeldavioDatabaseHelper(this);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// The web service address is the server base URL with the access key appended directly,
		// with no separator added here.
		String urlAddressWebservice = CommonUtilities.SERVER_URL+CommonUtilities.ACCESS_KEY;
		new AsyncTaskAuthenticateKey().execute(urlAddressWebservice);
	}

	/**
	 * Background Async Task to fetch the app information from the server
	 * */
	private class AsyncTaskAuthenticateKey extends AsyncTask<String, Void, Void> {
		private String authticationServerInfo;
		private String errorMsg = "";

		@Override
		protected void onPreExecute() {
		}

		/**
		 * Fetching the app information in background thread
		 * */
		@Override
		protected Void doInBackground(String... f_url) {
			BufferedReader br = null;
			try {
				URL urlAddressWebservice = new URL(f_url[0]);
				URLConnection connectionWebService = urlAddressWebservice
						.openConnection();
				connectionWebService.setDoOutput(true);
				br = new BufferedReader(new InputStreamReader(
						connectionWebService.getInputStream()));

				StringBuilder sb = new StringBuilder();
				String line;
				while ((line = br.readLine()) != null) {
					sb.append(line);
				}

				authticationServerInfo = sb.toString();

			} catch (Exception ex) {
				ex.printStackTrace();
				// A null response tells onPostExecute to skip JSON parsing, so the server date
				// stays "".
				authticationServerInfo = null;
				errorMsg = ex.getMessage();
			} catch (Error er) {
				er.printStackTrace();
				authticationServerInfo = null;
				errorMsg = er.getMessage();
			} finally {
				// close your BufferedReader
				try {
					// If opening the connection failed, br is still null and close() throws; this
					// inner catch only prints that exception.
					br.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

			return null;

		}

		/**
		 * After completing background task compare the server and local
		 * modified dates and notify if an update is available
		 * **/
		@Override
		protected void onPostExecute(Void unused) {

			String serverAppDataModifiedDate = "", currentAppDataModifiedDate = "";

			try {
				if (authticationServerInfo != null) {
					JSONObject jsonMain = new JSONObject(authticationServerInfo);
					// optJSONArray returns null when the "Android" key is absent, so length()
					// throws and the outer catch suppresses the notification.
					JSONArray jsonMainNode = jsonMain.optJSONArray("Android");
					int lengthJsonArr = jsonMainNode.length();
					// Each pass overwrites the server date, so the last entry wins. For example,
					// with entries dated A then B, B is compared.
					for (int i = 0; i < lengthJsonArr; i++) {
						JSONObject jsonMainNodeDetails = jsonMainNode
								.getJSONObject(i);
						jsonMainNodeDetails = jsonMainNodeDetails.getJSONObject("detail");

						// optString returns "" for a missing key, so an entry without a date sets
						// the server date to "".
						if (jsonMainNodeDetails.optString("modified_date") != null) {
							serverAppDataModifiedDate = jsonMainNodeDetails
									.optString("modified_date").trim();
						} else
							serverAppDataModifiedDate = "";
					}
				}

				// getting App current App data
				weldavioDBHelper = new WeldavioDatabaseHelper(HeartBeat.this);
				Profile dbAppProfile = weldavioDBHelper.getAppProfileByKey(CommonUtilities.ACCESS_KEY);
				
				// With no stored profile, the local date stays "" and the notification title falls
				// back to APP_NAME.
				if(dbAppProfile != null){

					if (dbAppProfile.get("modified_date") != null) {
						currentAppDataModifiedDate = dbAppProfile.get("modified_date");
					} else
						currentAppDataModifiedDate = "";
				}

				if (CommonUtilities.isUpdateRequired(currentAppDataModifiedDate, serverAppDataModifiedDate)) {
					createNotification((dbAppProfile != null ? dbAppProfile.get("name") : CommonUtilities.APP_NAME)+" autotupdate", "Autoupdate available");
				}

			} catch (Exception | Error e) {
				// no notification when the update check fails
			} finally {
				// This runs after both success and failure, so the service always stops once the
				// check ends.
				weldavioDBHelper.close();
				stopSelf();
			}

		}
	}

	@SuppressLint("NewApi")
	public void createNotification(String contentTitle, String contextText) {
		Intent i = new Intent(this, UpdateNotificationReceiverActivity.class);
		PendingIntent pIntent = PendingIntent.getActivity(this, 0, i, 0);

		Notification.Builder nBuilder = new Notification.Builder(this);
		nBuilder.setAutoCancel(true);
		nBuilder.getNotification().flags |= Notification.FLAG_AUTO_CANCEL;
		nBuilder.setContentTitle(contentTitle).setContentText(contextText)
				.setSmallIcon(CommonUtilities.LAUNCHER_ICON)
				.setContentIntent(pIntent).setAutoCancel(true)
				.setTicker(contentTitle);

		Notification n = nBuilder.build();

		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Fixed id 0 makes a later autoupdate notification replace the earlier one instead of
		// adding a second.
		notificationManager.notify(0, n);

	}
}
