/*
 * Lists stored notification texts and opens a detail screen for the one tapped. onCreate asks the
 * database helper for a row count. Only when the count is positive does it fill the list through
 * displayListView and then close the helper; otherwise it shows a toast. The click listener is
 * attached in both cases and passes the tapped item's text as the "message" extra to
 * ViewListRowNotificationActivity.
 */
package com.syvilix.weldavio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.syvilix.weldavio.database.WeldavioDatabaseHelper;
import com.syvilix.weldavio.database.WeldavioSqliteOpenHelper;

import java.util.List;

public class ListNotificationActivity extends Activity
{
    public final static String ROW_ID = "id";

    WeldavioDatabaseHelper db;
    ListView lv;
    ArrayAdapter<String> adapter;
    Cursor cursor;
    WeldavioSqliteOpenHelper dbConnector;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_list_notification);
        ImageView closeBtn = (ImageView)findViewById(R.id.imageViewCloseNotiList);
        closeBtn.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				finish();
				
			}
		});

        // The helper is built on the application context, not on this activity.
        db = new WeldavioDatabaseHelper(getApplicationContext());
        lv = (ListView) findViewById(R.id.list);

        // get row count
        int rows = db.countNotificationRow();

        // if row greater than 0, yes got sum data inside
        if (rows > 0)
        {
            // displayListView queries db, so the close on the next line has to come after it.
            displayListView();

            db.close();
        }
        else
        {
            // With zero rows no adapter is set, and the list stays empty.
            Toast.makeText(this, "No Notification to display !!", Toast.LENGTH_LONG).show();
        }

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // ListView Clicked item value
                String itemName = (String) parent.getItemAtPosition(position);
                Intent passIntent = new Intent(ListNotificationActivity.this, ViewListRowNotificationActivity.class);
                passIntent.putExtra("message", itemName);
                startActivity(passIntent);
            }
        });

    }

    @SuppressLint({ "NewApi", "ShowToast" })
    private void displayListView()
    {
        List<String> all = db.getAllNotification();
        // Covers the case where the count reported rows but the list query returned none; the same
        // toast is then shown.
        if (all.size() >0)
        {
            adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, all);
            lv.setAdapter(adapter);
        }
        else
        {
            Toast.makeText(this, "No Notification to display !!", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean result = false;
        // The first back event finishes the activity and returns false; repeats and other keys go
        // to super.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
        {
            finish();
        }
        else
            result = super.onKeyDown(keyCode, event);
        return result;
    }

}
