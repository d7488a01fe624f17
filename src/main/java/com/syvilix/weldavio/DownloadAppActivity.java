/*
 * Shows the app's name, its access key and its logo. onCreate copies fields from the database
 * profile into the app field, which onBackPressed later reads to build an intent for
 * LocalPageActivity. The row field supplies the displayed text and the icon path. onKeyDown
 * handles the hardware back key itself and finishes the activity on the first press.
 */
package com.syvilix.weldavio;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvilix.weldavio.database.WeldavioDatabaseHelper;
import com.syvilix.weldavio.utilities.CommonUtilities;

import java.io.File;

public class DownloadAppActivity extends Activity
{

    private TextView appName;
    private TextView appCode;
    private ImageView close, imageViewLogo;
    /**
     * Holds the copied fields that onBackPressed needs after onCreate has finished; it is filled
     * only in onCreate.
     */
    private Profile app;
    private Profile row;
    private WeldavioDatabaseHelper dao;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_download_app);

        setupfindViewById();
        Bundle extras = getIntent().getExtras();
        String name = extras.getString("name");
        String urlname = extras.getString("url");
        String icon = extras.getString("icon");
        Log.v("LocalWebPage", name + " URLNAME" + urlname + icon);
        
        app = new Profile();

        dao = new WeldavioDatabaseHelper(this);
        row = dao.getAppProfileByKey(CommonUtilities.ACCESS_KEY);
        app.set("url", row.get("url"));
        app.set("name", row.get("name"));
        // The copy's "icon" is taken from the row's "app_icon" key, while the logo below is read
        // from the row's "icon" key.
        app.set("icon", row.get("app_icon"));
        app.set("application_name", row.get("application_name"));
        app.set("application_details", row.get("application_details"));
        app.set("version", row.get("version"));
        app.set("apps_email", row.get("apps_email"));
        app.set("access_key", row.get("access_key"));

        appName.setText(row.get("application_name"));
        // The access key is shown in the view bound to appCode1.
        appCode.setText(row.get("access_key"));

        Log.v("Icon path", row.get("icon"));
        // get the filename
        String filelocPath = app.get("url");
        // Uses the same last-segment rule: "x/demo" gives "demo", and text with no '/' stays
        // whole. The result names the folder under APPLICATION_DIR that holds the icon.
        String nameofFile = filelocPath.substring(filelocPath.lastIndexOf('/') + 1);

        String imglocPath = row.get("icon");
        String nameofImage = imglocPath.substring(imglocPath.lastIndexOf('/') + 1);
        String pathImg = CommonUtilities.APPLICATION_DIR;
        Log.v("Icon path sd Img", pathImg);
        // For example, APPLICATION_DIR + "demo/logo.png". A missing or undecodable file makes
        // decodeFile return null, and the logo stays empty.
        File file = new File(pathImg + nameofFile + "/" + nameofImage);
        Bitmap bMap = BitmapFactory.decodeFile(file.getAbsolutePath());

        imageViewLogo.setImageBitmap(bMap);

        // The close view is looked up here rather than in setupfindViewById, so it must come after
        // setContentView.
        close = (ImageView) findViewById(R.id.imageViewClose);
        close.setOnClickListener(new View.OnClickListener()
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
        appName = (TextView) findViewById(R.id.appName);
        appCode = (TextView) findViewById(R.id.appCode1);
       
        imageViewLogo = (ImageView) findViewById(R.id.imageViewLogo);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean result = false;
        // Only the first back event finishes the activity and returns false. Auto-repeats from a
        // held key, and every other key, go to super, whose result is returned.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
        {
            finish();
        }
        else
            result = super.onKeyDown(keyCode, event);
        return result;
    }

    /**
     * Passes "AppDataFolderName" as the last path segment, "urlpath" as the full url and "NameOfApp"
     * from the copy.
     * Neither super nor finish is called, so this activity stays on the stack.
     */
    @Override
    public void onBackPressed()
    {

        String urlname = app.get("url");
        String nameofApp = app.get("name");

        // For example, url ".../apps/demo" gives "demo", which is passed on as the folder name.
        String name = urlname.substring(urlname.lastIndexOf('/') + 1);

        Intent i = new Intent(DownloadAppActivity.this, LocalPageActivity.class);
        i.putExtra("AppDataFolderName", name);
        i.putExtra("urlpath", urlname);
        i.putExtra("NameOfApp", nameofApp);
        startActivity(i);
    }
}
