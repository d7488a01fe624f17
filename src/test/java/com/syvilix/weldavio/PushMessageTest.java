package com.syvilix.weldavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.syvilix.weldavio.database.WeldavioDatabaseHelper;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import weldavio.stubs.Device;

/** Push messages, as GCM delivers them, and the notifications list. */
public class PushMessageTest extends AppTestBase {

    @Test
    public void newMessageIsNotifiedAndStored() throws Exception {
        device.openApp();
        push("Battery low, land now", null);
        Notification notification = device.notifications().get(0);
        assertEquals("Phantom - Notification", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Battery low, land now", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(Arrays.asList("Battery low, land now"), new WeldavioDatabaseHelper(Device.app()).getAllNotification());
    }

    @Test
    public void repeatedBlankErrorAndDeletedMessagesAreNeitherShownNorStored() throws Exception {
        device.openApp();
        push("Firmware 2.1 is out", null);
        ((NotificationManager) Device.app().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        push("  Firmware 2.1 is out ", null);
        push("   ", null);
        push("Send failed", "send_error");
        push("3 messages deleted", "deleted_messages");
        assertTrue(device.notifications().isEmpty());
        assertEquals(Arrays.asList("Firmware 2.1 is out"), new WeldavioDatabaseHelper(Device.app()).getAllNotification());
    }

    @Test
    public void listShowsStoredMessagesAndOpensOne() throws Exception {
        device.openApp();
        device.start(new Intent(Device.app(), ListNotificationActivity.class));
        assertEquals("No Notification to display !!", ShadowToast.getTextOfLatestToast());
        device.top().finish();
        device.step();

        push("Compass calibration needed", null);
        ListView list = device.tap(device.notifications().get(0)).findViewById(R.id.list);
        assertEquals("Compass calibration needed", list.getItemAtPosition(0));
        shadowOf(list).performItemClick(0);
        device.step();
        Activity row = device.top();
        assertEquals("Compass calibration needed", ((TextView) row.findViewById(R.id.message)).getText().toString());
        row.findViewById(R.id.imageViewClose).performClick();
        device.step();
        assertTrue(row.isFinishing());
        assertTrue(device.top() instanceof ListNotificationActivity);
    }

    /** Sends a message as GCM does: a broadcast of its RECEIVE action. */
    private void push(String message, String type) {
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", message);
        if (type != null) {
            intent.putExtra("message_type", type);
        }
        Device.app().sendBroadcast(intent);
        device.step();
    }
}
