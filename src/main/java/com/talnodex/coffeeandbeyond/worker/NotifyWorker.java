/*
 * Background work that posts a fixed reminder notification using the recurrent notification title
 * and content strings. doWork calls showWorkNotification and reports success, and tapping the
 * notification opens MainActivity.
 */
package com.talnodex.coffeeandbeyond.worker;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.talnodex.coffeeandbeyond.R;
import com.talnodex.coffeeandbeyond.activity.MainActivity;

public class NotifyWorker extends Worker {
    /**
     * Id 110 differs from the 100 used by DailyHoroscopeJobService, so the reminder and the
     * horoscope can show side by side; a second reminder replaces the first.
     */
    private static final int NOTIFICATION_ID = 110;

    /**
     * Holds the application context from the constructor, used for system services, resources and
     * intents.
     */
    private Context context;

    public NotifyWorker(
            @NonNull Context appContext,
            @NonNull WorkerParameters params) {
        super(appContext, params);

        context = appContext;
    }

    private void showWorkNotification() {

        // Build and launch notification
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent notificationIntent = new Intent(context, MainActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 110 keeps this pending intent separate from the one created with code 100
        // for the same activity.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 110, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context, "notification_channel_horoscope")
        .setSmallIcon(R.drawable.notification_status_bar)
        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher))
        .setContentIntent(pendingIntent)
        .setPriority(NotificationCompat.PRIORITY_HIGH)
        .setContentTitle(context.getString(R.string.recurrent_notification_title))
        .setContentText(context.getString(R.string.recurrent_notification_content_text))
        .setAutoCancel(true);
        builder.setStyle(new NotificationCompat
                .BigPictureStyle()
                .bigPicture(
                        BitmapFactory.decodeResource(
                                context.getResources(),
                                R.drawable.default_notification_big_image)));

        // With no notification manager available, the work still ends as a success without
        // posting.
        if(notificationManager !=null)
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    @NonNull
    @Override
    public Result doWork() {
        showWorkNotification();
        // Success is reported whether or not anything was posted, so WorkManager never retries
        // this work.
        return Result.success();
    }


}
