package com.syvilix.weldavio.autoupdate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opened from the "Autoupdate available" notification: starts the background update and closes.
 */
public class UpdateNotificationReceiverActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startService(new Intent(this, WeldavioFileDownloadService.class));
		finish();
	}
}
