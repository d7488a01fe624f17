/*
 * Shows a full-screen about page for the app profile stored under CommonUtilities.ACCESS_KEY.
 * onCreate binds the views and puts the profile's name, details, version and email into text
 * views. It then loads the logo from local storage and makes the close icon finish the activity.
 * The logo path joins APPLICATION_DIR, the last segment of the profile's url and the icon's file
 * name.
 */
package com.syvilix.weldavio;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvilix.weldavio.database.WeldavioDatabaseHelper;
import com.syvilix.weldavio.utilities.CommonUtilities;

import java.io.File;

public class AboutAppActivity extends Activity
{

    private TextView txtViewAppName, txtViewAppVersion, txtViewAppEmail;
    private TextView txtViewEditDescription;
    private ImageView imgViewClose, imgViewLogo;
    private Profile profileApp;
    private WeldavioDatabaseHelper dao;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which Android enforces by
        // throwing if content is already set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_about_app);
        setupfindViewById();

        // The "name" and "url" extras are only logged here; everything shown on screen comes from
        // the database profile.
        Bundle extras = getIntent().getExtras();
        String name = extras.getString("name");
        String urlname = extras.getString("url");
        Log.v("LocalWebPage", name + urlname);

        dao = new WeldavioDatabaseHelper(this);

        // get the profile by access_key
        profileApp = dao.getAppProfileByKey(CommonUtilities.ACCESS_KEY);

        txtViewAppName.setText(profileApp.get("application_name"));
        txtViewEditDescription.setText(profileApp.get("application_details"));
        txtViewAppVersion.setText(profileApp.get("version"));
        txtViewAppEmail.setText(profileApp.get("apps_email"));

        String filelocPath = profileApp.get("url");
        // Keeps the text after the last '/', so "files/demo" gives "demo"; with no '/',
        // lastIndexOf returns -1, the start index becomes 0 and the whole string is kept.
        String nameofFile = filelocPath.substring(filelocPath.lastIndexOf('/') + 1);

        String imglocPath = profileApp.get("icon");
        String nameofImage = imglocPath.substring(imglocPath.lastIndexOf('/') + 1);
        String pathImg = CommonUtilities.APPLICATION_DIR;

        Log.v("Icon path sd Img", pathImg);

        // For example, url ".../demo" and icon ".../logo.png" give APPLICATION_DIR +
        // "demo/logo.png". If that file is absent or can't be decoded, decodeFile returns null and
        // the logo view shows no image.
        File f = new File(pathImg + nameofFile + "/" + nameofImage);
        Bitmap bMap = BitmapFactory.decodeFile(f.getAbsolutePath());

        imgViewLogo.setImageBitmap(bMap);

        imgViewClose.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

    }

    public void setupfindViewById()
    {
        txtViewAppName = (TextView) findViewById(R.id.appName);
        txtViewAppVersion = (TextView) findViewById(R.id.appVersion);
        txtViewAppEmail = (TextView) findViewById(R.id.appEmail);
        txtViewEditDescription = (TextView) findViewById(R.id.edtDescription);
        imgViewClose = (ImageView) findViewById(R.id.imageViewClose);
        imgViewLogo = (ImageView) findViewById(R.id.imageViewLogo);

    }

}
