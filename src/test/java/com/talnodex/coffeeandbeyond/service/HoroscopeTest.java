/*
 * Tests the horoscope flow under Robolectric. A tap on a sign in the main grid opens the details
 * screen with today's date, the sign's image, title and reading, and stores the sign. The alarm
 * receiver schedules the daily job, whose work posts a notification for the stored sign in the
 * chosen language. A language without readings gets neither a notification nor a reading. setUp
 * forces the default time zone to UTC, starts Host and signs in anonymously; tearDown stops Host
 * and puts the saved zone back. Expected readings are recomputed from the horoscope_readings.json
 * asset, so the assertions hold on any day.
 */
package com.talnodex.coffeeandbeyond.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.talnodex.coffeeandbeyond.Host;
import com.talnodex.coffeeandbeyond.R;
import com.talnodex.coffeeandbeyond.activity.HoroscopeDetailsActivity;
import com.talnodex.coffeeandbeyond.activity.MainActivity;
import com.talnodex.coffeeandbeyond.receiver.AlarmReceiver;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import app.support.PreferencesManager;

@RunWith(RobolectricTestRunner.class)
public class HoroscopeTest {
    /**
     * The Robolectric application. Assets, resources, system services and preferences are all read
     * through it.
     */
    private Application app;
    private TimeZone zone;

    @Before
    public void setUp() throws Exception {
        // TimeZone.setDefault changes the zone for the whole JVM, so the old zone is kept here and
        // restored in tearDown for any later tests.
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC")); // whole days since the base date, no DST hour
        app = RuntimeEnvironment.getApplication();
        Host.start(app);
        FirebaseAuth.getInstance().signInAnonymously();
    }

    @After
    public void tearDown() {
        Host.stop();
        TimeZone.setDefault(zone);
    }

    /** The reading of a sign today: row (day / 14 + sign) % 12, entry day % 14, day counted in a 168-day cycle from 2019-01-01. */
    private String expectedReading(String language, int sign) throws Exception {
        // Worked example: on 2019-06-20 there are 170 days since the base date, and 170 % 168
        // gives day 2. For sign 3 that is row (0 + 3) % 12 = 3 and entry 2. On cycle day 167 it is
        // row (11 + 3) % 12 = 2 and entry 13. Since 168 is 12 × 14, every row shift and entry
        // comes round once per cycle.
        long day = ChronoUnit.DAYS.between(LocalDate.of(2019, 1, 1), LocalDate.now()) % 168;
        // The asset is read whole as UTF-8. Its top level is keyed by the upper-case language
        // code, and each key holds rows of entries.
        JSONObject all = new JSONObject(new String(
                app.getAssets().open("horoscope_readings.json").readAllBytes(), StandardCharsets.UTF_8));
        // Both casts are in range because day is below 168.
        return all.getJSONArray(language).getJSONArray((int) ((day / 14 + sign) % 12)).getString((int) (day % 14));
    }

    @Test
    public void tapOnSignOpensTodaysReadingAndRemembersTheSign() throws Exception {
        // setup() takes the activity through create, start and resume before the grid is read.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs anything the activity posted to the main looper during setup, so the grid's
        // children are in place before child 3 is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        ((GridLayout) main.findViewById(R.id.mainGrid)).getChildAt(3).performClick();
        // Robolectric only records the intent the click started. The test launches the details
        // activity itself with that intent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(HoroscopeDetailsActivity.class.getName(), intent.getComponent().getClassName());

        HoroscopeDetailsActivity details = Robolectric.buildActivity(HoroscopeDetailsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Full weekday, day and stand-alone month name in the default locale and in UTC, for
        // example "Thursday, 20 June".
        assertEquals(new SimpleDateFormat("EEEE, dd LLLL", Locale.getDefault()).format(new Date()),
                ((TextView) details.findViewById(R.id.date)).getText().toString());
        // getCreatedFromResId checks that the image came from R.drawable.taurus, not just that
        // some image was set.
        assertEquals(R.drawable.taurus,
                shadowOf(((ImageView) details.findViewById(R.id.sign_image)).getDrawable()).getCreatedFromResId());
        assertEquals("Taurus", ((TextView) details.findViewById(R.id.horoscope_details_title)).getText().toString());
        // No language_key has been set in this test, so the English row set is expected for sign
        // 3.
        assertEquals(expectedReading("EN", 3), ((TextView) details.findViewById(R.id.horoscope_reading)).getText().toString());
        // The default -1 would show up here if the tap stored no sign.
        assertEquals(3, PreferencesManager.getInstance(app).getLong("chosen_horoscope_sign", -1));
        // The first child of the ad container must carry the horoscope banner id from the string
        // resources in its content description.
        assertEquals("Ad " + app.getString(R.string.ADMOB_BANNER_HOROSCOPE_APP_ID),
                ((RelativeLayout) details.findViewById(R.id.adview_horoscope)).getChildAt(0).getContentDescription());
    }

    @Test
    public void alarmLeadsToTheNotificationOfTheChosenSign() throws Exception {
        // commit() writes synchronously, so the receiver and the job see "ar" straight away.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("language_key", "ar").commit();
        // The sign goes through PreferencesManager under the same key that the tap in the first
        // test stores.
        PreferencesManager.getInstance(app).putLong("chosen_horoscope_sign", 5);

        // An empty Intent is enough for the receiver to schedule job 2.
        new AlarmReceiver().onReceive(app, new Intent());
        // If no job with id 2 is pending, this is null and the next line fails.
        JobInfo job = shadowOf(app.getSystemService(JobScheduler.class)).getPendingJob(2);
        assertEquals(DailyHoroscopeJobService.class.getName(), job.getService().getClassName());
        // Robolectric keeps the job without running it: run its work as the system would.
        Robolectric.buildService(DailyHoroscopeJobService.class).create().get().onHandleWork(new Intent());

        // The job's work must post under notification id 100 for this lookup to find it.
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(100);
        // The "ar" preference must select the "AR" row set, here for sign 5.
        assertEquals(expectedReading("AR", 5), shadowOf(notification).getContentText());
        assertEquals(app.getString(R.string.recurrent_notification_title), shadowOf(notification).getContentTitle());
        // The notification must use this channel id.
        assertEquals("notification_channel_horoscope", notification.getChannelId());
    }

    @Test
    public void otherLanguagesGetNoNotificationAndNoReading() {
        // "fr" has no row set in the assets, so both the job and the details screen must fall back
        // to nothing.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("language_key", "fr").commit();
        // The job's work runs directly, without the alarm. Even so, it must post no notification
        // at all.
        Robolectric.buildService(DailyHoroscopeJobService.class).create().get().onHandleWork(new Intent());
        assertTrue(shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
        // The sign is given as the extra directly, without going through the main grid.
        HoroscopeDetailsActivity details = Robolectric.buildActivity(HoroscopeDetailsActivity.class,
                new Intent(app, HoroscopeDetailsActivity.class).putExtra("extra_sign_position", 3)).setup().get();
        // The reading is empty, while the title on the next line is still set for sign 3.
        assertEquals("", ((TextView) details.findViewById(R.id.horoscope_reading)).getText().toString());
        assertEquals("Taurus", ((TextView) details.findViewById(R.id.horoscope_details_title)).getText().toString());
    }
}
