/*
 * Shows one message full-screen and returns to ListNotificationActivity when the user closes it.
 * The text comes from the "message" extra of the starting intent. The close image and the back key
 * both go through openListNotify, which starts the list screen and finishes this one. The home key
 * instead runs AppExit, which sends the user to the launcher.
 */
package com.syvilix.weldavio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewListRowNotificationActivity extends Activity {

	public static final String ROW_ID = "row_id";

	// UI references
	private TextView txtMessage;
	private ImageView close;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_view_list_row_notification);

		txtMessage = (TextView) findViewById(R.id.message);
		Bundle bundle = getIntent().getExtras();
		// The starting intent must carry extras with a "message" entry, because getExtras() is
		// dereferenced without a null check.
		String message = bundle.getString("message");
		Log.i("message", message);

		txtMessage.setText(message);
		close = (ImageView) findViewById(R.id.imageViewClose);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				// finish() has already been called, but openListNotify still starts the list
				// activity; finishing again inside it has no further effect.
				openListNotify();
			}
		});
	}

	private void openListNotify() {
		Intent i = new Intent(getApplicationContext(),
				ListNotificationActivity.class);
		startActivity(i);
		// close this activity
		finish();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// True means the key goes on to the default Activity handling. Back clears it, so the list
		// screen opens in place of the default back behaviour.
		boolean returnValue = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			openListNotify();
			returnValue = false;
		}

		if (keyCode == KeyEvent.KEYCODE_HOME) {
			AppExit();
		}

		if (returnValue)
			returnValue = super.onKeyDown(keyCode, event);

		return returnValue;
	}

	/**
	 * This function used to quit out from the application
	 */
	public void AppExit() {
		finish();
		// This launcher intent carries FLAG_ACTIVITY_NEW_TASK so that it can start the home screen
		// outside this task.
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("EXIT", true);
		startActivity(intent);
		finish();
	}
}
