/*
 * Checks the two ways the app posts notifications: NotifyWorker run through WorkManager, and a
 * push message handed to MyFirebaseMessagingService. Each test runs between Host.start and
 * Host.stop and reads what was posted from the shadow NotificationManager by notification id.
 */
package com.talnodex.coffeeandbeyond;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.firebase.messaging.RemoteMessage;
import com.talnodex.coffeeandbeyond.service.MyFirebaseMessagingService;
import com.talnodex.coffeeandbeyond.worker.NotifyWorker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    private Application app;
    private NotificationManager manager;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Host.start(app);
        manager = app.getSystemService(NotificationManager.class);
    }

    @After
    public void tearDown() {
        Host.stop();
    }

    @Test
    public void notifyWorkerPostsTheRecurringNotification() throws Exception {
        WorkManager.getInstance(app).enqueue(OneTimeWorkRequest.from(NotifyWorker.class));
        // The worker runs off the main thread, so this polls up to 500 times, 10 ms apart, for
        // notification 110; if it never appears, the next lines fail on a null notification.
        for (int i = 0; i < 500 && shadowOf(manager).getNotification(110) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Notification notification = shadowOf(manager).getNotification(110);
        assertEquals(app.getString(R.string.recurrent_notification_title), shadowOf(notification).getContentTitle());
        assertEquals("notification_channel_horoscope", notification.getChannelId());
    }

    @Test
    public void pushMessageBecomesANotification() {
        // The service is called directly with one data entry under the key message, whose text is
        // expected as the content of notification 0.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(
                new RemoteMessage.Builder("sender@gcm.googleapis.com").addData("message", "Your reading is ready").build());
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("Your reading is ready", shadowOf(notification).getContentText());
        assertNotNull(manager.getNotificationChannel(notification.getChannelId())); // shown on Android 8+
    }
}
