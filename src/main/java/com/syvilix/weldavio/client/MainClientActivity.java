/*
 * Sets the shared static CommonUtilities values (launcher icon, access key, app name) from
 * resources, then runs the inherited MainActivityScreen startup.
 */
package com.syvilix.weldavio.client;

import android.os.Bundle;

import com.syvilix.weldavio.MainActivityScreen;
import com.syvilix.weldavio.utilities.CommonUtilities;
import com.weldavio.djiphantom.R;

/**
 * Application specific starting activity.
 * 
 */
public class MainClientActivity extends MainActivityScreen 
{
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		// update launcher icon
		CommonUtilities.LAUNCHER_ICON = R.drawable.ic_launcher;
		// set access key
		CommonUtilities.ACCESS_KEY = getResources().getString(com.syvilix.weldavio.R.string.access_key); 
		// set application name
		CommonUtilities.APP_NAME = getResources().getString(com.syvilix.weldavio.R.string.app_name); 

		// Called last so the parent's startup already sees the values set above.
		super.onCreate(savedInstanceState);
	}
}
