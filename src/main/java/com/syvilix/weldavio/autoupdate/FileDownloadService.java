package com.syvilix.weldavio.autoupdate;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.IBinder;
import android.widget.RemoteViews;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

// Service used to download multiple files one after another.
// The downloading is done by an AsyncTask, so check the AsyncTask API for more info.
abstract class FileDownloadService extends Service {

	public static final int BYTES_BUFFER_SIZE = 32 * 1024;
	public static final int SERVICE_ID = 1052932; // id for this service
	protected static boolean isRunning = false;

	// binder for binding the service
	private final IBinder binder = new FileDownloadBinder();

	// Object used to update notification manager
	private NotificationManager notificationManager;

	// Asynchronous task object for handling multiple downloads at once.
	// See AsyncTask API for more info
	private AsyncDownloadTask task = null;

	public static boolean isRunning() {
		return isRunning;
	}

	@Override
	public void onCreate() {
		if (!isRunning) {
			isRunning = true;
			notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			task = new AsyncDownloadTask();
			task.execute();
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		// cancel downloading if stopped
		if (task != null && !task.isCancelled()) {
			task.cancel(true);
		}
		isRunning = false;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	// return a Map object containing a list of file url(path) to download and
	// their local destination path
	// this function will be called when the async task is being executed
	protected abstract HashMap<String, String> getTargetFiles();

	// return the notification icon id
	protected abstract int getNotificationIcon();

	// return the class for the latest activity to be opened when the
	// notification view is pressed
	// this notification view contains either a message (information) or RemoteViews
	protected abstract Class<?> getIntentForLatestInfo();

	// return the notification flag
	protected abstract int getNotificationFlag();

	// a call back to get the updated progress text which will overrides the view
	// properties of the downloading progress
	protected RemoteViews getProgressView(int currentNumFile,
			int totalNumFiles, int currentReceivedBytes, int totalNumBytes) {
		return null;
	}

	// call back when an asynchronous has finished
	protected abstract void onFinishDownload(int successCount,
			HashMap<String, String> failedFiles);

	// shows a notification with a title and a text
	protected void showNotification(String ticker, String text, String title) {
		Notification notif = new Notification(getNotificationIcon(), ticker,
				System.currentTimeMillis());
		PendingIntent intent = PendingIntent.getActivity(this, 0, new Intent(
				this, getIntentForLatestInfo()).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP),
				0);
		notif.setLatestEventInfo(getApplicationContext(), text, title, intent);
		notif.flags = getNotificationFlag();
		notificationManager.notify(SERVICE_ID, notif);
	}

	// displays a notification with a view, the view can be customized
	protected void showNotification(RemoteViews remoteView, String ticker) {
		Notification notif = new Notification(getNotificationIcon(), ticker,
				System.currentTimeMillis());
		notif.contentView = remoteView;
		notif.contentIntent = PendingIntent.getActivity(this, 0, new Intent(
				this, getIntentForLatestInfo()).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP),
				0);
		notif.flags = getNotificationFlag();
		notificationManager.notify(SERVICE_ID, notif);
	}

	// get connect timeout from server (in milliseconds)
	// by default it is 1 seconds
	// override this method to change its value
	protected int getConnectTimeout() {
		return 1000;
	}

	// get read timeout from server (in milliseconds)
	protected int getReadTimeout() {
		return 1000;
	}

	// returns a file size stringifyed with appropriate units based on the size
	protected String getStringByteSize(int numBytes) {
		if (numBytes > 1024 * 1024)
			return String.format("%.1f MB", numBytes / (1024f * 1024f));
		else if (numBytes > 1024)
			return String.format("%.1f KB", numBytes / (1024f));
		return String.format("%d B", numBytes);
	}

	// the main function for downloading a list of files. Derived from
	// AsyncTask<Params, Progress, Result>. See the API for more info
	// note that this AsyncTask execute check for file size from server as well
	// and the size check will not count into the connect and read timeout, but
	// it will total with them.
	private class AsyncDownloadTask extends AsyncTask<Void, Void, Void> {

		private HashMap<String, String> targetFiles = null;
		private HashMap<String, String> failedFiles = null;
		private int successCount;
		private int numTotalFiles;

		// preset important values
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			successCount = 0;
			targetFiles = getTargetFiles();
			numTotalFiles = targetFiles.size();
			failedFiles = new HashMap<String, String>();
		}

		public int getFileSizeAtURL(URL url) {
			int filesize = -1;
			try {
				HttpURLConnection http = (HttpURLConnection) url
						.openConnection();
				filesize = http.getContentLength();
				http.disconnect();
			} catch (Exception e) {
			}
			return filesize;
		}

		@Override
		protected Void doInBackground(Void... params) {
			String remoteFilepath, localFilepath;
			for (Map.Entry<String, String> entry : targetFiles.entrySet()) {
				remoteFilepath = entry.getKey();
				localFilepath = entry.getValue();
				BufferedInputStream bis = null;
				FileOutputStream fos = null;
				try {

					if (isCancelled())
						break;

					URL url = new URL(remoteFilepath);
					int filesize = getFileSizeAtURL(url);

					// if the filesize is invalid then move on to the next
					// file, ignoring this one
					if (filesize <= 0) {
						failedFiles.put(remoteFilepath, localFilepath);
						continue;
					}

					// set up a connection
					URLConnection connection = url.openConnection();
					connection.setConnectTimeout(getConnectTimeout());
					connection.setReadTimeout(getReadTimeout());
					bis = new BufferedInputStream(
							connection.getInputStream());
					fos = new FileOutputStream(new File(
							localFilepath));

					int totalBytesRead = 0;
					int bytesRead = 0;
					byte bytes[] = new byte[BYTES_BUFFER_SIZE];
					int loopCount = 0;
					while (!isCancelled()) {
						if ((bytesRead = bis.read(bytes)) == -1)
							break;
						totalBytesRead += bytesRead;
						fos.write(bytes, 0, bytesRead);
						if (isCancelled())
							break;

						// refresh the progress notification every 20 reads
						if (loopCount++ % 20 == 0) {
							RemoteViews progressView = getProgressView(
									successCount + 1, numTotalFiles,
									totalBytesRead, filesize);
							if (progressView == null) {
								String progress = String.format(
										"Download Progress (%d / %d)",
										successCount + 1, numTotalFiles);
								String kbytes = String
										.format("%s / %s",
												getStringByteSize(totalBytesRead),
												getStringByteSize(filesize));
								if (isCancelled())
									break;
								showNotification("Downloading File(s)",
										progress, kbytes);
							} else {
								if (isCancelled())
									break;
								showNotification(progressView,
										"Downloading File(s)");
							}
						}
					}
					fos.close();
					bis.close();
					if (isCancelled())
						break;
					successCount++;
				} catch (Exception e) {
					String fileName = new File(remoteFilepath).getName();
					showNotification("Download Failed", "Download Progress",
							"Failed: " + fileName);
					failedFiles.put(remoteFilepath, localFilepath);
				} finally {
					try {
						if (fos != null) fos.close();
						if (bis != null) bis.close();
					} catch (Exception e) {
					}
				}
			}
			return null;
		}

		// upon cancellation
		@Override
		protected void onCancelled() {
			super.onCancelled();
			showNotification("Download Cancelled", "Download Progress",
					"Cancelled");
		}

		// when finished
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			onFinishDownload(successCount, failedFiles);
			String msg = (successCount == numTotalFiles) ? "Finished" : String
					.format("Finished (%d download(s) failed)", numTotalFiles
							- successCount);
			showNotification("Download Finished", "Download Progress", msg);
		}
	}

	// binder class for this service
	public class FileDownloadBinder extends Binder {
		FileDownloadService getService() {
			return FileDownloadService.this;
		}
	}

}
