/*
 * Splash screen that shows a fading logo. After SPLASH_TIME_OUT milliseconds it hides the logo,
 * starts SyncActivity and finishes. The delay is posted in onResume and cancelled in onPause, so
 * leaving the screen stops the hand-off and returning restarts the full wait.
 */
package com.syvilix.weldavio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

public class MainActivityScreen extends Activity
{

	ImageView imageSplash ;
	/**
	 * The value is in milliseconds, so 3000 gives a three-second splash.
	 */
	int SPLASH_TIME_OUT = 3000;
	
	Handler myHandler = null;
	   
    Runnable myRunnable = null;
    
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
	     getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    
	     setContentView(R.layout.layout_splash);
		
		 imageSplash = (ImageView) findViewById(R.id.imgLogo);
		 Animation animationFadeOut = AnimationUtils.loadAnimation(this, R.anim.fadeout);
		  imageSplash.startAnimation(animationFadeOut);

		/****** Opens the sync screen once the splash delay has passed *************/
		myRunnable = new Runnable()
		{
		
			@Override
			public void run()
			{
				
				imageSplash.setVisibility(View.GONE);
				
				// start SyncActivity
				Intent i = new Intent(getBaseContext(), SyncActivity.class);
				startActivity(i);
			
				// close this activity
				finish();
			}
		};

	}

	
	@Override
	public void onBackPressed()
	{
		// disable the back button
	}
	
	@Override
    protected void onPause() 
    {
        super.onPause();
        myHandler.removeCallbacks(myRunnable);
    }
 
    @Override
    protected void onResume()
    {
    	 super.onResume();
         // A fresh Handler is made on each resume. onPause relies on this having run first, and
         // the activity lifecycle ensures that order.
         myHandler = new Handler();
         myHandler.postDelayed(myRunnable, SPLASH_TIME_OUT);
         
    }
	
    
}
