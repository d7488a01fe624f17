/*
 * Startup activity that checks the build configuration, prepares the application folder on
 * external storage and builds the shared application profile, either from the database or, on
 * first run, from bundled assets that it unpacks and saves. When a connection is found at start,
 * it fetches the profile for the access key from the server and compares modified dates; it
 * downloads and unzips a new data archive when an update is required, otherwise it keeps the
 * current data. Loading the application registers the device for push messages in the background
 * and then opens LocalPageActivity for a result, which either closes this activity or loads again.
 * The steps share the static profileApp, currentAppDataModifiedDate and a single mProgressDialog
 * field that each background task replaces in its onPreExecute.
 */
package com.syvilix.weldavio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.syvilix.weldavio.database.WeldavioDatabaseHelper;
import com.syvilix.weldavio.gcm.ServerUtilities;
import com.syvilix.weldavio.utilities.CommonUtilities;
import com.syvilix.weldavio.utilities.ConnectionDetector;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**This class is responsible for validating activation key,downloading files from server and saving the profile
 * in to the database.
 * */
public class SyncActivity extends Activity {
	/**
	 * Shared by both background tasks; each onPreExecute puts a new dialog here, so only the most
	 * recently started task's dialog is dismissed through this field.
	 */
	private ProgressDialog mProgressDialog;
	public static final int DIALOG_EXTRACT_PROGRESS = 100;
	public static final int DIALOG_DOWNLOAD_PROGRESS = 200;
	/**
	 * Request code passed to startActivityForResult when LocalPageActivity is opened and matched
	 * again in onActivityResult.
	 */
	public static final int INTENT_BROWSER = 1000;
	
	private ConnectionDetector connectionDetector;
	/**
	 * Kept as a field so the Close button of the download dialog can cancel the running download.
	 */
	private AsyncTaskDownloadFile asyncDownloadTask=null;
	private Boolean isInternetPresent=false;
	/**
	 * Filled in onCreate from the database, overwritten with the server response in
	 * AsyncTaskAuthenticateKey, and read by startLoadingApplication to build the launch intent.
	 */
	public static Profile profileApp;
	/**
	 * Empty means no local application data is known; a non-empty value allows the offline and
	 * error fallbacks to load the existing data, and it is the local side of the update check.
	 */
	private String currentAppDataModifiedDate="";
	/**
	 * Created lazily on the background thread the first time the device is registered.
	 */
	GoogleCloudMessaging gcm;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, otherwise Android throws, so
		// this order must stay.
		requestWindowFeature(Window.FEATURE_NO_TITLE);		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.layout_splash);
		
			// Each configuration check returns right after showing its dialog, so no folder,
			// database or network work starts; the dialog's only button finishes the activity.
			if(CommonUtilities.GCM_URL==null || CommonUtilities.SENDER_ID==null || 
					CommonUtilities.GCM_URL.length()==0 || CommonUtilities.SENDER_ID.length()==0)
			{
				errorApplicationDialog("Configuration Error!","Please set your Server URL and GCM Sender ID");
				return;
			}
			
			// matches("") is true only for an empty key.
			if(CommonUtilities.ACCESS_KEY.matches(""))
			{
				errorApplicationDialog("Configuration Error! ","Invalid activation key!");
				return;
			}
			try
			{
				// The temp folder under this path receives the downloaded archive; mkdirs creates
				// the whole chain, so the application folder exists afterwards as well.
				CommonUtilities.APPLICATION_DIR = Environment.getExternalStorageDirectory()+"/Android/data/"+this.getPackageName()+"/appfiles/" ;
				CommonUtilities.APPLICATION_TEMP_DIR = CommonUtilities.APPLICATION_DIR+"/temp";
				File tempDir=new File(CommonUtilities.APPLICATION_TEMP_DIR);
				tempDir.mkdirs();
			}
			catch(Exception ex)
			{
				errorApplicationDialog("Configuration Error!","Cannot get application directory!!"+ex.getMessage());
				return;
			}
			
			
			connectionDetector=new ConnectionDetector(getApplicationContext());
			// Connectivity is read once here; later decisions use this value, not a fresh check.
			isInternetPresent=connectionDetector.isConnectingToInternet();
			
				WeldavioDatabaseHelper weldavioDBHelper=new WeldavioDatabaseHelper(this);
				profileApp=new Profile();
				// A stored row for the access key means data was installed on an earlier run.
				Profile dbAppProfile = weldavioDBHelper.getAppProfileByKey(CommonUtilities.ACCESS_KEY);
				if(dbAppProfile!=null){
					profileApp.set("url", dbAppProfile.get("url"));
					// The urlpath entry takes the url value as well.
					profileApp.set("urlpath", dbAppProfile.get("url"));
					profileApp.set("name", dbAppProfile.get("name"));
					profileApp.set("version", dbAppProfile.get("version"));
					profileApp.set("modified_date", dbAppProfile.get("modified_date"));
					// A null date from the database becomes empty, which the later checks treat as
					// "no local data".
					currentAppDataModifiedDate=dbAppProfile.get("modified_date")!=null?dbAppProfile.get("modified_date"):"";
				}
				else{
					// First run: read app_details.json from assets, parse it with the same parser
					// as the server response, unzip the bundled archive named by app_zip_name into
					// the application folder, save the profile, then read it back from the
					// database. Any failure here is only printed, so currentAppDataModifiedDate
					// stays empty and an offline start ends in the network error dialog.
					try{
						//Load tha details of the application availabe in assets folder
						// For the app_details.json configure your app details
						String authticationServerInfo= this.loadAssestAuthticationServerInfo("app_details.json", this.getApplicationContext());
						
						Profile tempAppProfile=new Profile();
						loadAuthticationServerInfo(authticationServerInfo,tempAppProfile);
						
						String appZipFileName=tempAppProfile.get("app_zip_name");
						InputStream fInputStream=this.getApplicationContext().getResources().getAssets().open(appZipFileName);
						CommonUtilities.unZipInputStream(new ZipInputStream(fInputStream), CommonUtilities.APPLICATION_DIR);
						
						saveAppProfile(tempAppProfile);
						
						Profile dbAppProfileTemp = weldavioDBHelper.getAppProfileByKey(CommonUtilities.ACCESS_KEY);
						if(dbAppProfileTemp!=null){
							profileApp.set("url", dbAppProfileTemp.get("url"));
							profileApp.set("urlpath", dbAppProfileTemp.get("url"));
							profileApp.set("name", dbAppProfileTemp.get("name"));
							profileApp.set("version", dbAppProfileTemp.get("version"));
							profileApp.set("modified_date", dbAppProfileTemp.get("modified_date"));
							currentAppDataModifiedDate=dbAppProfileTemp.get("modified_date")!=null?dbAppProfileTemp.get("modified_date"):"";
						}
					}
					catch(Exception ex)
					{
						ex.printStackTrace();
					}
					catch(Error er)
					{
						er.printStackTrace();
					}
				}
				// The helper is closed in both branches once the profile has been read.
				weldavioDBHelper.close();
			
			//if connection is available then authenticate the user and load new application data and push notification
			//else, if application data is available, then load it.
				if(isInternetPresent)
				{
					AsyncTaskAuthenticateKey asyncAuth=new AsyncTaskAuthenticateKey();
					// The request URL is the server URL followed directly by the access key.
					asyncAuth.execute(CommonUtilities.SERVER_URL+CommonUtilities.ACCESS_KEY);
				}
				else
				{
					// Offline start is allowed only when a modified date, and so installed data,
					// is known.
					if(currentAppDataModifiedDate.length()>0)
					{
						startLoadingApplication();
					}
					else{
						errorApplicationDialog("Network connection failed ","No Internet Connection. Please review your network settings.");
					}
					
				}
			
	}
	
	/**This method gets fired when child activity finishes. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data); 

	    switch(requestCode) { 
	        case (INTENT_BROWSER) : {
	            // Cancelled finishes this activity; OK runs startLoadingApplication again, which
	            // registers once more and reopens LocalPageActivity.
	            if (resultCode == Activity.RESULT_CANCELED) {
	                //quit the app
	            	exitApplication();
	            }
	            else if (resultCode == Activity.RESULT_OK) {
	                //start loading the application
	            	startLoadingApplication();
	            }
	            break; 
	        } 
	    } 
	}
	
	private void startLoadingApplication()
	{
		// Runs the blocking registration off the main thread; an IOException only changes the
		// returned message, so onPostExecute opens LocalPageActivity whether or not registration
		// worked.
		new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String msg = "";
                try {
                	
                    if (gcm == null) {
                        gcm = GoogleCloudMessaging.getInstance(getApplicationContext());
                    }
                    String regid = gcm.register(CommonUtilities.SENDER_ID);
                    msg = "Device registered, registration ID=" + regid;
                    Log.i(CommonUtilities.GCM_TAG, msg);

                    // Send the registration ID to the server.
                    ServerUtilities.register(SyncActivity.this,CommonUtilities.ACCESS_KEY, regid);
                    
                } catch (IOException ex) {
                    msg = "Error :" + ex.getMessage();
                }
                return msg;
            }

            @Override
            protected void onPostExecute(final String msg) {
            	Intent intent;

				intent = new Intent(getApplicationContext(), LocalPageActivity.class);
				// The data folder name is the last segment of the url: "apps/demo" gives "demo"; a
				// url without '/' gives the whole string, because lastIndexOf returns -1 and +1
				// makes the start index 0.
				String urlpath = profileApp.get("url");
				String nameofApp=profileApp.get("name");
				String appDataFolderName=urlpath.substring(urlpath.lastIndexOf('/')+1);

				intent.putExtra("NameOfApp", nameofApp);
				intent.putExtra("AppDataFolderName", appDataFolderName);
				// Started for a result so the child's outcome comes back to onActivityResult under
				// INTENT_BROWSER.
				startActivityForResult(intent, INTENT_BROWSER);
            }
        }.execute(null, null, null);
		
	}
	
	/**
	 * Opens its own helper for each insert and closes it right after.
	 */
	private void saveAppProfile(Profile myProfile)
	{
		WeldavioDatabaseHelper weldavioDBHelper=new WeldavioDatabaseHelper(this);
		weldavioDBHelper.insertProfile(myProfile);
		weldavioDBHelper.close();
	}
	/**Inflate the action bar when it is started*/
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.main_activity_screen, menu);
	    return true;
	}
		
	/**This method handles all actionbar click events*/
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Stays true for the items handled here; other items take the superclass result.
	    boolean result = true;

	    switch (item.getItemId()) {
	        case R.id.view_notification:
	            Intent notificationIntent=new Intent(getApplicationContext(),ListNotificationActivity.class);
				startActivity(notificationIntent);
            break;
        
	        case R.id.download_weldavio:
	        Intent qrcodeIntent=new Intent(getApplicationContext(),QrcodeMainActivity.class);
				startActivity(qrcodeIntent);
	        break;
	        case R.id.app_exit:
	        	exitApplictionDialog();
	        break;
	        default:
	        result = super.onOptionsItemSelected(item);
	    }
	    return result;
	}
	
	/**This method must be overridden to catch device hardware key pressed events and handle the activity properly*/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Back is consumed and replaced by a confirmation dialog instead of the default finish.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	        Log.i(CommonUtilities.LOG_TAG, "Back button pressed");
	        exitApplictionDialog();
	        return true;
	    }
	    else if (keyCode == KeyEvent.KEYCODE_HOME) {
	        Log.i(CommonUtilities.LOG_TAG, "Home button pressed");
	        super.onDestroy();
	        exitApplictionDialog();
	        
	        return true; // This tells Android that you handled the event
	    }
	    return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Only finishes this activity; both dialogs below end here.
	 */
	private void exitApplication()
	{
		finish();
	}
	/**
	 * These will create alert dialogs for errors and exits.
	 * 
	 */
	public void exitApplictionDialog()
	{
        // Yes finishes the activity; No has no listener and only closes the dialog. The second
        // setIcon replaces the first one.
        new AlertDialog.Builder(this)
        .setIcon(android.R.drawable.ic_dialog_alert)
        .setTitle("Exit!")
        .setIcon(CommonUtilities.LAUNCHER_ICON)
        .setMessage("Are you sure you want to exit?")
        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                
                exitApplication();
            	
            }

        })
        .setNegativeButton("No", null)
        .show();
	}
	public void errorApplicationDialog(String title,String message)
	{
        // Its only button finishes the activity, so every error path that uses this dialog ends
        // the activity.
        new AlertDialog.Builder(this)
        .setIcon(android.R.drawable.ic_dialog_alert)
        .setTitle(title)
        .setIcon(CommonUtilities.LAUNCHER_ICON)
        .setMessage(message)
        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                
                exitApplication();
            	
            }

        })
        .show();
	}
	
	
	
	/**Fetches the application details for the access key from the server and starts
	 * the download when an update is required.
	 */
	private class AsyncTaskAuthenticateKey extends AsyncTask<String, Void, Void> {

		/**
		 * Raw response body, or null after any failure; onPostExecute uses null as the failure
		 * signal.
		 */
		private String authticationServerInfo;
		/**
		 * Message of the failure, shown in the error dialog when no local data exists.
		 */
		private String errorMsg="";
		@Override
		protected void onPreExecute() {
			
			mProgressDialog = new ProgressDialog(SyncActivity.this);
			mProgressDialog.setMessage("Configuring application...");
			mProgressDialog.show();
			
		}
		
		@Override
		protected Void doInBackground(String... urls) {
			
			BufferedReader reader = null;
			
			try {
			    URL url = new URL(urls[0]);

			    URLConnection conn = url.openConnection();
			    conn.setDoOutput(true);

			    // Get the server response 

			    reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			    StringBuilder sb = new StringBuilder();
			    String line = null;

			    // Read Server Response
			    while((line = reader.readLine()) != null)
			    {
			            // Append server response in string
			            sb.append(line);
			    }
			    this.authticationServerInfo=sb.toString();
			 }
			catch(Exception ex)
			{
				ex.printStackTrace();
				this.authticationServerInfo=null;
				errorMsg=ex.getMessage();
			}
			
			 catch(Error er)
			{
				 er.printStackTrace();
				this.authticationServerInfo=null;
				errorMsg=er.getMessage();
			}
			 finally {
			    try
			    {
			        // If opening the connection failed, reader is still null and the exception
			        // from close is caught below.
			        reader.close();
			    }
			    catch(Exception ex) {
			    	ex.printStackTrace();
			    }
			}
			// The outcome is passed through the fields, not the return value.
			return null;
		}
		

		@Override
		protected void onPostExecute(Void unused) {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			// With no response, existing local data is loaded; without it the activity ends in an
			// error dialog.
			if(authticationServerInfo==null)
			{
				Log.e("AsyncTaskAuthenticateKey..onPostExecute", "Authenetication service info is null");
				
				
				if(currentAppDataModifiedDate.length()>0)
				{
					startLoadingApplication();
				}
				else{
					errorApplicationDialog("Application error..","There is a problem validating authentication key: "+errorMsg);
				}
				
			}
			else
			{
				try
				{
					// Overwrites the server-sourced keys of the shared profile, including
					// modified_date, which the update check compares with the local date.
					loadAuthticationServerInfo(authticationServerInfo,profileApp);
					
					if(CommonUtilities.isUpdateRequired( currentAppDataModifiedDate, profileApp.get("modified_date") ))
					{
						//start download here
						String url=profileApp.get("url");
						// The archive URL is the profile url with ".zip" added, so "apps/demo"
						// becomes "apps/demo.zip".
						String urllink = url+".zip";
						Log.i("LOG_TAG", urllink);
						// optString returns "" for a missing key, so all three being empty means
						// the response named no application.
						if(profileApp.get("url").matches("") && profileApp.get("name").matches("") 
								&& profileApp.get("icon").matches(""))
						{
							
							errorApplicationDialog("Application error..","Application not found in server..please contact application administrator!!");
							
						}
						else
						{
							
							// Stored in the field first so the dialog's Close button can reach
							// this task.
							asyncDownloadTask = new AsyncTaskDownloadFile();
							asyncDownloadTask.execute(urllink);
						}
						
					}
					else
					{
						startLoadingApplication();
					}
					
				}
				catch(Exception ex)
				{
					// A parse or update-check failure falls back to local data when any exists.
					ex.printStackTrace();
					
					if(currentAppDataModifiedDate.length()>0)
					{
						startLoadingApplication();
					}
					else{
						errorApplicationDialog("Application error..","There is error downloading application details!!..Error detail:"+ex.getMessage());
					}
				}
				catch(Error er)
				{
					er.printStackTrace();
					
					if(currentAppDataModifiedDate.length()>0)
					{
						startLoadingApplication();
					}
					else{
						errorApplicationDialog("Application error..","There is error downloading application details!!..Error detail:"+er.getMessage());	
					}
				}
				
				
			}
			
		}
	}
	
	/**
	 * Reads the "Android" array and copies fields of each element into the given profile; every
	 * element writes the same keys, so the last element wins. A missing array fails at length(),
	 * and the exception goes to the caller, which treats it as a failure.
	 */
	private void loadAuthticationServerInfo(String authticationServerInfo , Profile mAppProfile) throws Exception,Error
	{

		JSONObject js = new JSONObject(authticationServerInfo);
		JSONArray jsonMainNode = js.optJSONArray("Android");
		int lengthJsonArr = jsonMainNode.length();
		

		for(int i=0; i < lengthJsonArr; i++) 
		{
			JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
			mAppProfile.set("url", jsonChildNode.optString("url"));
			mAppProfile.set("name", jsonChildNode.optString("name"));
			mAppProfile.set("icon", jsonChildNode.optString("icon"));
			// The raw detail object is stored as text, then parsed again below for its fields.
			mAppProfile.set("detail", jsonChildNode.optString("detail"));
			Log.i("Detail",jsonChildNode.optString("detail"));
			// getJSONObject throws when detail is missing or not an object, which stops the parse
			// for the caller.
			JSONObject jsonMainNodeDetails = jsonChildNode.getJSONObject("detail");

			mAppProfile.set("application_name", jsonMainNodeDetails.optString("application_name"));
			Log.i("application_name",jsonMainNodeDetails.optString("application_name"));
			mAppProfile.set("application_details", jsonMainNodeDetails.optString("application_details"));
			mAppProfile.set("version", jsonMainNodeDetails.optString("version"));
			mAppProfile.set("modified_date", jsonMainNodeDetails.optString("modified_date"));
			mAppProfile.set("apps_email", jsonMainNodeDetails.optString("apps_email"));
			mAppProfile.set("access_key", jsonMainNodeDetails.optString("access_key"));
			// app_zip_name is used only on first run to find the bundled archive in assets.
			mAppProfile.set("app_zip_name", jsonMainNodeDetails.optString("app_zip_name"));
			
			Log.i(CommonUtilities.LOG_TAG,mAppProfile.get("application_name")+"Detail"+ mAppProfile.get("application_details")+ mAppProfile.get("version")+mAppProfile.get("apps_email"));
			
		}
	}
	
	/**This method will load the app_details json from assests folder of the app.*/
	public String loadAssestAuthticationServerInfo(String fileName,Context context)
	{
		StringBuilder returnString = new StringBuilder();
		 InputStream fIn = null;
		    
		    InputStreamReader isr = null;
		    BufferedReader input= null;
		    try {
		    	fIn = context.getResources().getAssets().open(fileName);
		        

		        isr = new InputStreamReader(fIn);
		        input = new BufferedReader(isr);
		        String line = "";
		        while ((line = input.readLine()) != null) {
		        	returnString.append(line);
		        }
		    } catch (Exception e) {
		    	 // The message is read and discarded, so a missing asset leaves no log.
		    	 e.getMessage();
		    } finally {
		        try {
		            if (isr != null)
		              isr.close();
		            if (fIn != null)
		            	fIn.close();
		            if (input != null)
		            	input.close();
		        } catch (Exception e2) {
		            e2.getMessage();
		        }
		    }
		
		return returnString.toString();
	}
	
	/**
	 * Streams the archive into temp/appdata.zip while publishing a percentage, unzips it into the
	 * application folder and deletes the zip; downloadResult tells onPostExecute whether every
	 * step finished.
	 */
	private class AsyncTaskDownloadFile extends AsyncTask<String, String, String> {
		/**
		 * Set to true only after the unzip returns without error.
		 */
		Boolean downloadResult=false;
		
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = new ProgressDialog(SyncActivity.this);
			mProgressDialog.setTitle("Weldavio");
			mProgressDialog.setMessage("Configuring application...");
			mProgressDialog.setIndeterminate(false);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mProgressDialog.setIcon(R.drawable.arrow_stop_down);
			
			// Back cannot dismiss the dialog, so the Close button is the only way to cancel.
			mProgressDialog.setCancelable(false);
			mProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE,"Close", new DialogInterface.OnClickListener() {
			   public void onClick(DialogInterface dialog, int which) {
				   // After cancel, the read loop stops at its next isCancelled check and
				   // onCancelled runs instead of onPostExecute.
				   asyncDownloadTask.cancel(true);
			   }});
			mProgressDialog.show();
		}

		@Override
		protected String doInBackground(String... aurl) {
			InputStream input = null;
			OutputStream output = null;
			try {
				URL url = new URL(aurl[0]);
				
				URLConnection urlConnection = url.openConnection();
				// connect with the resource
				urlConnection.connect();
				
				// get length of the file for the progress dialog
				int lenghtOfFile = urlConnection.getContentLength();
				
				// The data is read through a new stream from the URL; urlConnection only supplies
				// the length.
				input = new BufferedInputStream(url.openStream());
				output = new FileOutputStream(CommonUtilities.APPLICATION_TEMP_DIR+"/appdata.zip");
	
				byte data[] = new byte[4096];
				long total = 0;
				int count;
				// read returns -1 at end of stream; a read of 0 bytes keeps looping.
				while ((count = input.read(data)) >= 0) {
					
					if(isCancelled())
					{
						    output.flush();
							output.close();
							input.close();
							return null;
					}
					
					total += count;
					
					// Percentage of bytes written so far: 2048 of 8192 bytes gives 2048*100/8192 =
					// 25.
					publishProgress(""+(int)((total*100)/lenghtOfFile));
					output.write(data, 0, count);
				}
	
				output.flush();
				output.close();
				input.close();
	
				// unzipping
				String tempDownloadZipPath = CommonUtilities.APPLICATION_TEMP_DIR+"/appdata.zip";
				// The zip is deleted only after a successful unzip; a failure leaves it in the
				// temp folder.
				CommonUtilities.unzip(tempDownloadZipPath, CommonUtilities.APPLICATION_DIR);
				new File(tempDownloadZipPath).delete();
				
				
				downloadResult = true;
	
			} catch (Exception ex) {
				ex.printStackTrace();
				downloadResult=false;
				
			}
			 catch(Error er)
			{
				er.printStackTrace();
				downloadResult=false;
				
			}
			finally
			{
				// Closes the streams again here so a failure part-way through still releases them;
				// a second close after success is harmless.
				try
				{
					if(output!=null) output.close();
					if(input!=null) input.close();
				}
				catch(IOException ex) {
					ex.printStackTrace();
				}
			}
			return null;
		}

		
		/**
		 * The onCancelled overload with a result needs API 11, which is why the lint check is
		 * suppressed.
		 */
		@SuppressLint("NewApi")
		@Override
		protected void onCancelled(String result) {
			
			super.onCancelled(result);
			mProgressDialog.dismiss();
			// A cancelled download always ends the activity, even when older data exists.
			errorApplicationDialog("Application error..","Download interrupted...cannot continue further.");
		}

		@Override
		protected void onPostExecute(String unused) {
			super.onPostExecute(unused);
			if(mProgressDialog!=null)
			{
				mProgressDialog.dismiss();
			}
			
			// Saving profileApp stores the server's modified_date, so the next start takes the
			// database branch and compares against it before loading.
			if (downloadResult) {
				
				try
				{
				saveAppProfile(profileApp);
				startLoadingApplication();
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}	
			} else {
				
				errorApplicationDialog("Application error..","Error downloading file.");
			}

		}
		
		@Override
		protected void onProgressUpdate(String... progress) {
			mProgressDialog.setMessage("Configuring application...");
			// The percentage was sent as text by publishProgress and is turned back into an int
			// here.
			mProgressDialog.setProgress(Integer.parseInt(progress[0]));
		
			
		}
	}
	
}
