/*
 * Handles incoming cloud push intents: for a regular message it reads the "message" extra and
 * compares it with every notification text already stored by WeldavioDatabaseHelper. Only for
 * unseen text does it post a status-bar notification that opens ListNotificationActivity, and then
 * it stores the text. Send-error and deleted-message types are only logged, so they leave the
 * message empty and end in the blank-message branch.
 */
package com.syvilix.weldavio.gcm;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.syvilix.weldavio.ListNotificationActivity;
import com.syvilix.weldavio.database.WeldavioDatabaseHelper;
import com.syvilix.weldavio.utilities.CommonUtilities;

import java.util.List;

public class GCMBroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle extras = intent.getExtras();
        // getMessageType classifies the intent so the three branches below can tell real payloads
        // from error and deletion notices.
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
        // The getMessageType() intent parameter must be the intent you received
        // in your BroadcastReceiver.
        String messageType = gcm.getMessageType(intent);
        String message = "";
        if (!extras.isEmpty()) {  // has effect of unparcelling Bundle
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
                Log.i("gcm_debug", "Message send error");
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED_MESSAGES.equals(messageType)) {
                Log.i("gcm_debug", "Message deleted");
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {

                Log.i("gcm_debug", "Message received : " + extras);
                try {
                    // A missing "message" extra makes get return null, so toString throws; the
                    // catch turns that into an empty message, which is then logged as blank.
                    message = extras.get("message").toString().trim();
                } catch (Exception e) {
                    e.printStackTrace();
                    message = "";
                }
            }
        }
        if (message != null) {
            if (message.trim().length() == 0) {
                Log.i("gcm_debug", "Blank message received : ");
            } else {
                boolean messageReceived = false;
                WeldavioDatabaseHelper db = new WeldavioDatabaseHelper(context);
                // Duplicates are found by exact text: a payload equal to any stored notification
                // is dropped, so the same text sent twice is shown only once.
                List<String> allNotifications = db.getAllNotification();
                for (String eachMessage : allNotifications) {
                    if (eachMessage.equals(message)) {
                        Log.i("gcm_debug", "Message already received :");
                        messageReceived = true;
                        break;
                    }
                }
                if (!messageReceived) {
                    // Tapping the notification opens the notification list; request code 0 and no
                    // flags are used.
                    PendingIntent contentIntent = PendingIntent.getActivity(context, 0, new Intent(context, ListNotificationActivity.class), 0);
                    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context).setSmallIcon(CommonUtilities.LAUNCHER_ICON)
                                                                                                 .setContentTitle(CommonUtilities.APP_NAME
                                                                                                                  +
                                                                                                                  " - Notification")
                                                                                                 .setContentText(message);
                    mBuilder.setContentIntent(contentIntent);
                    mBuilder.setDefaults(Notification.DEFAULT_SOUND);
                    // Auto-cancel removes the notification once the user taps it.
                    mBuilder.setAutoCancel(true);
                    NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    // The fixed id 1 means each new notification replaces the previous one in the
                    // status bar instead of stacking.
                    mNotificationManager.notify(1, mBuilder.build());

                    //Save in DB
                    db.saveNotify(message);
                    // The text is saved only after the notification is posted, and the result code
                    // is set only for a new message.
                    setResultCode(Activity.RESULT_OK);
                }
            }
        } else {
            Log.i("gcm_debug", "Blank message received : ");
        }
    }
}
