/*
 * Receives push messages and turns their text into a notification that opens MainActivity.
 * onMessageReceived checks the data payload and the notification payload separately and calls
 * showNotification for each one present. onNewToken logs each refreshed token and passes it to
 * sendTokenToServer.
 */
package com.talnodex.coffeeandbeyond.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.talnodex.coffeeandbeyond.R;
import com.talnodex.coffeeandbeyond.activity.MainActivity;

public class MyFirebaseMessagingService extends FirebaseMessagingService {


    private void showNotification(String message) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets the pending intent fire only once, and every message shares request
        // code 0.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // Posts on the same channel id as the horoscope notifications.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "notification_channel_horoscope")
                .setSmallIcon(R.drawable.ic_stat_ic_notification)
                .setContentTitle("FCM Message")
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Every message uses notification id 0, so a new message replaces the one already shown.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }


    private void sendTokenToServer(String token) {

    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("MyFirebaseMsgService", "From: " + remoteMessage.getFrom());


        // When the data map lacks a "message" key, null is passed as the text.
        if (remoteMessage.getData().size() > 0) {
            Log.d("MyFirebaseMsgService", "Message data payload: " + remoteMessage.getData());
            showNotification(remoteMessage.getData().get("message"));
        }


        // A message carrying both payloads calls showNotification twice, and the second replaces
        // the first because the id is the same.
        if (remoteMessage.getNotification() != null) {
            Log.d("MyFirebaseMsgService", "Message Notification Body: " + remoteMessage.getNotification().getBody());
            showNotification(remoteMessage.getNotification().getBody());
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);

        Log.e("Refreshed token: ", token);

        sendTokenToServer(token);
    }
}
