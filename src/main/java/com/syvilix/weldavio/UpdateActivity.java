package com.syvilix.weldavio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.syvilix.weldavio.database.WeldavioDatabaseHelper;
import com.syvilix.weldavio.utilities.CommonUtilities;
import com.syvilix.weldavio.utilities.ConnectionDetector;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/*
 * Activity to download update for the autoupdate
 */

public class UpdateActivity extends Activity {

	// Progress Dialog
	private ProgressDialog mProgressDialog;
	public static final int DIALOG_DOWNLOAD_PROGRESS = 0;
	private Profile profileRow;
	private Profile appProfile;
	private WeldavioDatabaseHelper dao;
	ConnectionDetector cd;
	String name = "";
	Boolean isInternetPresent = false;
	private AsyncTaskDownloadFile asyncDownloadTask = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// get the extras values passed to this activity
		Bundle extras = getIntent().getExtras();

		String name = extras.getString("url");

		String urlpath = extras.getString("urlpath");
		String urllink = extras.getString("urllink");
		String nameofApp = extras.getString("name");
		Log.v("UpdateActivity", name);
		Log.v("UpdateActivity", urlpath);
		Log.v("UpdateActivity", urllink);
		Log.v("UpdateActivity", nameofApp);

		cd = new ConnectionDetector(getApplicationContext());

		isInternetPresent = cd.isConnectingToInternet();

		appProfile = new Profile();
		dao = new WeldavioDatabaseHelper(this);
		profileRow = dao
				.getAppProfileByKey(CommonUtilities.ACCESS_KEY);

		appProfile.set("url", profileRow.get("url"));
		appProfile.set("name", profileRow.get("name"));
		appProfile.set("access_key", profileRow.get("access_key"));
		appProfile.set("modified_date", profileRow.get("modified_date"));

		if (isInternetPresent) {
			// download the zipped application data of the stored profile url
			String url = appProfile.get("url");
			String urllinkDownload = url + ".zip";

			Log.i("LOG_TAG", urllink);

			asyncDownloadTask = new AsyncTaskDownloadFile();
			asyncDownloadTask.execute(urllinkDownload);
		} else if (!isInternetPresent) {
			// Internet connection is not present
			// Ask user to connect to Internet

			String errMsg = "Unable to connect. Please review your network settings.";
			errorDownloadUpdateDialog("Connection Failed ", errMsg);
		}
	}

	private void unzipDownloadedFile() throws Exception {
		String url = appProfile.get("url");
		Log.i("LOG_TAG", url);

		// this substring() method returns the substring starting from the
		// character next to the last occurrence of /
		String nameofFile = url.substring(url.lastIndexOf('/') + 1);

		Log.i("MainActivityUnZip nameofFile", " " + nameofFile);

		String zipFile = CommonUtilities.APPLICATION_TEMP_DIR + "/" + nameofFile
				+ ".zip";
		String outputPath = CommonUtilities.APPLICATION_DIR;

		try {
			CommonUtilities.unzip(zipFile, outputPath);
			// delete the zip file once downloaded and unzipped.
			new File(zipFile).delete();
		} catch (Exception ex) {
			ex.printStackTrace();
			throw ex;
		} catch (Error er) {
			er.printStackTrace();
		}

	}

	public void errorDownloadUpdateDialog(String title, String message) {
		new AlertDialog.Builder(this)
				.setCancelable(false)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(title)
				.setIcon(CommonUtilities.LAUNCHER_ICON)
				.setMessage(message)
				.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								if (getParent() == null) {
									setResult(Activity.RESULT_CANCELED);
								} else {
									getParent().setResult(
											Activity.RESULT_CANCELED);
								}
								finish();
							}
						}).show();

	}

	/**
	 * Background Async Task to download file
	 * */
	private class AsyncTaskDownloadFile extends AsyncTask<String, String, String> {

		Boolean downloadResult = false;

		/**
		 * Before starting background thread Show Progress Bar Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = new ProgressDialog(UpdateActivity.this);
			mProgressDialog.setTitle("Downloading file ...");
			mProgressDialog
					.setMessage("Please Wait while loading... \r\nDownload in progress.... ");
			mProgressDialog.setIndeterminate(false);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mProgressDialog.setIcon(R.drawable.arrow_stop_down);
			mProgressDialog.setCancelable(false);
			mProgressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Close",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

							// stop the execution thread if the user tries to
							// cancel the dialogue when downloading is in
							// progress
							asyncDownloadTask.cancel(true);
						}
					});
			mProgressDialog.show();
		}

		/**
		 * Downloading file in background thread
		 * */

		@Override
		protected String doInBackground(String... f_url) {
			int count;
			InputStream input = null;
			OutputStream output = null;
			try {
				URL url = new URL(f_url[0]);
				URLConnection urlConnection = url.openConnection();
				urlConnection.setReadTimeout(5000);
				urlConnection.setConnectTimeout(15000);
				urlConnection.connect();

				// getting file length
				int lenghtOfFile = urlConnection.getContentLength();
				Log.d("ANDRO_ASYNC_FIRST", "Length of file: " + lenghtOfFile);

				// getting file filename
				String chooseDataName = url.getFile();
				Log.i("DownloadsActivity chooseDN", " " + chooseDataName);

				// the substring() method returns the substring starting from
				// the character next to the last occurrence of /
				String nameofFile = chooseDataName.substring(chooseDataName
						.lastIndexOf('/') + 1);

				Log.i("DownloadsActivity nameofFile", " " + nameofFile);

				// input stream to read file - with 8k buffer
				input = new BufferedInputStream(url.openStream());

				// Output stream to write file
				output = new FileOutputStream(
						CommonUtilities.APPLICATION_TEMP_DIR + "/"+nameofFile);

				Log.i("DownloadsActivity output", " " + output);

				byte data[] = new byte[1024];
				long total = 0;
				while ((count = input.read(data)) >= 0) {
					// if user cancels the downloading, what will be happen is
					// Already the "output" opened file will be closed then it
					// will not write blank data into the file
					if (isCancelled()) {
						// flushing output
						output.flush();
						output.close();
						input.close();
						return null;
					}

					total += count;
					// publishing the progress....
					// after this onProgressUpdate will be called
					publishProgress("" + (int) ((total * 100) / lenghtOfFile));

					// writing data to file
					output.write(data, 0, count);
				}

				// flushing output
				output.flush();
				output.close();
				input.close();

				unzipDownloadedFile();
				downloadResult = true;

			} catch (Exception e) {
				e.printStackTrace();
				downloadResult = false;
			} finally {
				try {
					if (output != null) output.close();
					if (input != null) input.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			return null;
		}

		@Override
		@SuppressLint("NewApi")
		protected void onCancelled(String result) {
			super.onCancelled(result);
			mProgressDialog.dismiss();
			errorDownloadUpdateDialog("Application error..",
					"Download interrupted...");
		}

		/**
		 * Updating progress bar
		 * */
		@Override
		protected void onProgressUpdate(String... progress) {
			// Set progress percentage in progress dialog
			mProgressDialog
					.setMessage("Downloading Process...");
			mProgressDialog.setProgress(Integer.parseInt(progress[0]));
		}

		/**
		 * After completing background task Dismiss the progress dialog
		 * **/
		@Override
		protected void onPostExecute(String file_url) {
			super.onPostExecute(file_url);
			// dismiss the dialog after the file was downloaded
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}

			if (downloadResult) {
				if (getParent() == null) {
					setResult(Activity.RESULT_OK);
				} else {
					getParent().setResult(Activity.RESULT_OK);
				}
				finish();
			} else {
				String errorMsg = "Error downloading file.";
				errorDownloadUpdateDialog("Application error..", errorMsg);
			}
		}

	}
}
