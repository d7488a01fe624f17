package com.syvilix.weldavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;

import com.syvilix.weldavio.autoupdate.HeartBeat;
import com.syvilix.weldavio.autoupdate.UpdateNotificationReceiverActivity;
import com.syvilix.weldavio.autoupdate.WeldavioFileDownloadService;
import com.syvilix.weldavio.utilities.CommonUtilities;

import java.io.File;

import org.junit.Test;

import weldavio.stubs.Device;

/** The update check that the app page starts, and the background update. */
public class AutoUpdateTest extends AppTestBase {

    /** Opens the bundled app offline, so that the stored app is older than the server's. */
    private void openOlderApp() throws Exception {
        goOffline();
        device.openApp();
        device.runUntil(() -> !device.notifications().isEmpty());
    }

    @Test
    public void updateCheckNotifiesWhenTheServerHasANewerApp() throws Exception {
        openOlderApp();
        Notification notification = device.notifications().get(0);
        assertEquals("Phantom autotupdate", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Autoupdate available", notification.extras.getString(Notification.EXTRA_TEXT));
        assertTrue(shadowOf(device.services.get(0)).isStoppedBySelf());
    }

    @Test
    public void updateCheckStaysQuietWhenNothingNewerIsDue() throws Exception {
        device.openApp();
        HeartBeat heartBeat = (HeartBeat) device.services.get(0);
        device.runUntil(() -> shadowOf(heartBeat).isStoppedBySelf());
        assertTrue(device.notifications().isEmpty());

        // with no app stored, any app on the server is an update
        new File(CommonUtilities.APPLICATION_DIR + "weldavio.db").delete();
        Device.app().startService(new Intent(Device.app(), HeartBeat.class));
        device.runUntil(() -> !device.notifications().isEmpty());
        assertEquals("Phantom autotupdate", device.notifications().get(0).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void notificationRunsTheBackgroundUpdate() throws Exception {
        openOlderApp();
        Activity receiver = device.tap(device.notifications().get(0));
        assertTrue(receiver instanceof UpdateNotificationReceiverActivity);
        assertTrue(receiver.isFinishing());
        device.runUntil(() -> device.notifications().stream().anyMatch(
                n -> "Update successfull".equals(n.extras.getString(Notification.EXTRA_TEXT))));
        assertTrue(device.services.get(1) instanceof WeldavioFileDownloadService);
        assertEquals("2014-06-15 12:00:00", storedProfile().get("modified_date"));
        assertTrue(page().contains("Phantom 1.1"));
    }
}
