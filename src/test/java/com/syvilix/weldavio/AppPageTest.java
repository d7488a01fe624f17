package com.syvilix.weldavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvilix.weldavio.autoupdate.HeartBeat;
import com.syvilix.weldavio.utilities.CommonUtilities;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import weldavio.stubs.Device;

/** The app page, the update, the about and download screens, and SyncActivity's menu. */
public class AppPageTest extends AppTestBase {

    @Test
    public void appPageShowsTheAppStartsTheUpdateCheckAndBackClosesTheApp() throws Exception {
        device.openApp();
        Activity page = device.top();
        WebView web = page.findViewById(R.id.webView1);
        assertEquals("file://" + CommonUtilities.APPLICATION_DIR + "phantom/index.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(device.services.get(0) instanceof HeartBeat);

        pickMenuItem(page, R.id.view_notification);
        assertTrue(device.top() instanceof ListNotificationActivity);
        device.top().onBackPressed();
        device.step();
        assertTrue(device.top() == page);

        Activity sync = device.opened.get(1);
        page.onBackPressed();
        device.step();
        assertTrue(sync.isFinishing());
    }

    @Test
    public void updateDownloadsTheAppAgainAndReopensIt() throws Exception {
        device.openApp();
        Activity page = device.top();
        new File(CommonUtilities.APPLICATION_DIR + "phantom/index.html").delete();
        pickMenuItem(page, R.id.update_menu);
        device.runUntil(() -> device.top() instanceof LocalPageActivity && device.top() != page);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertTrue(page().contains("Phantom 1.1"));
        assertEquals(0, new File(CommonUtilities.APPLICATION_TEMP_DIR).list().length);
    }

    @Test
    public void updateOfflineShowsConnectionFailedAndCancels() throws Exception {
        device.openApp();
        Activity page = device.top();
        goOffline();
        pickMenuItem(page, R.id.update_menu);
        Activity update = device.top();
        AlertDialog dialog = (AlertDialog) device.dialog();
        assertEquals("Connection Failed ", shadowOf(dialog).getTitle());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        device.step();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(update).getResultCode());
        assertTrue(device.top() == page);
    }

    @Test
    public void updateThatCannotUnpackShowsAnErrorAndCancels() throws Exception {
        device.openApp();
        File folder = new File(CommonUtilities.APPLICATION_DIR + "phantom");
        for (File file : folder.listFiles()) {
            file.delete();
        }
        folder.delete();
        assertTrue(folder.createNewFile()); // a file where the app's folder goes
        Activity page = device.top();
        pickMenuItem(page, R.id.update_menu);
        device.runUntil(() -> page.isFinishing() || device.dialog() != null && !(device.dialog() instanceof ProgressDialog));
        Activity update = device.top();
        AlertDialog dialog = (AlertDialog) device.dialog();
        assertEquals("Error downloading file.", shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        device.step();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(update).getResultCode());
    }

    @Test
    public void aboutShowsTheStoredProfileAndItsIcon() throws Exception {
        device.openApp();
        pickMenuItem(device.top(), R.id.about_menu);
        Activity about = device.top();
        assertEquals("Phantom", text(about, R.id.appName));
        assertEquals("1.1", text(about, R.id.appVersion));
        assertEquals("apps@weldavio.example", text(about, R.id.appEmail));
        assertEquals("Flight guide for the Phantom quadcopter, with the new checklist.", text(about, R.id.edtDescription));
        assertIcon(about);
        about.findViewById(R.id.imageViewClose).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void downloadScreenShowsNameKeyAndIcon() throws Exception {
        device.openApp();
        pickMenuItem(device.top(), R.id.download_weldavio_app);
        Activity download = device.top();
        assertEquals("Phantom", text(download, R.id.appName));
        assertEquals("phantom-demo-key", text(download, R.id.appCode1));
        assertIcon(download);
        download.findViewById(R.id.imageViewClose).performClick();
        assertTrue(download.isFinishing());
    }

    @Test
    public void syncMenuOpensNotificationsTheQrCodeAndExit() throws Exception {
        goOffline();
        CommonUtilities.ACCESS_KEY = "key-with-no-app";
        Activity sync = device.start(new Intent(Device.app(), SyncActivity.class));

        pickMenuItem(sync, R.id.view_notification);
        assertTrue(device.top() instanceof ListNotificationActivity);
        assertEquals("No Notification to display !!", ShadowToast.getTextOfLatestToast());
        device.top().findViewById(R.id.imageViewCloseNotiList).performClick();
        device.step();

        pickMenuItem(sync, R.id.download_weldavio);
        Activity qr = device.top();
        assertTrue(qr instanceof QrcodeMainActivity);
        assertNotNull(((ImageView) qr.findViewById(R.id.imageView1)).getDrawable());
        qr.findViewById(R.id.imageViewClose).performClick();
        device.step();
        assertTrue(device.top() == sync);

        sync.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        sync.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        device.step();
        assertFalse(sync.isFinishing());
        AlertDialog back = (AlertDialog) device.dialog();
        assertEquals("Exit!", shadowOf(back).getTitle());
        back.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        pickMenuItem(sync, R.id.app_exit);
        AlertDialog exit = (AlertDialog) device.dialog();
        assertEquals("Exit!", shadowOf(exit).getTitle());
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        device.step();
        assertTrue(sync.isFinishing());
    }

    /** The logo shows the icon file that the app unzipped. */
    private static void assertIcon(Activity activity) {
        File icon = new File(CommonUtilities.APPLICATION_DIR + "phantom/icon.png");
        assertTrue(icon.isFile());
        Bitmap logo = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.imageViewLogo)).getDrawable()).getBitmap();
        assertEquals(icon.getAbsolutePath(), shadowOf(logo).getCreatedFromPath());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
