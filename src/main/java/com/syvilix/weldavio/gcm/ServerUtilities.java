package com.syvilix.weldavio.gcm;

import android.content.Context;
import android.util.Log;

import com.syvilix.weldavio.utilities.CommonUtilities;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Talks to the Weldavio server about push registration.
 */
public final class ServerUtilities {

	/**
	 * Sends the app's access key and the device's GCM registration id to CommonUtilities.GCM_URL.
	 */
	public static void register(Context context, String accessKey, String regId) throws IOException {
		String body = "access_key=" + URLEncoder.encode(accessKey, "UTF-8")
				+ "&regId=" + URLEncoder.encode(regId, "UTF-8");
		HttpURLConnection conn = (HttpURLConnection) new URL(CommonUtilities.GCM_URL).openConnection();
		try {
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			int status = conn.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				throw new IOException("Post failed with error code " + status);
			}
			Log.i(CommonUtilities.GCM_TAG, "Registered on server: " + regId);
		} finally {
			conn.disconnect();
		}
	}
}
