/*
 * Shows a daily horoscope notification for the sign stored in preferences when queued work
 * arrives. onHandleWork reads the sign index, asks getHoroscope for the text, and posts a
 * notification that opens MainActivity. getHoroscope picks one cell from a two-level JSON array.
 * loadReadings parses the asset through readAsset and selects the array for the current language.
 * The day count since a fixed base date then chooses the block and the day within it.
 */
package com.talnodex.coffeeandbeyond.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;

import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;

import app.support.AppUtils;
import app.support.LocaleHelper;
import app.support.PreferencesManager;

import com.talnodex.coffeeandbeyond.R;
import com.talnodex.coffeeandbeyond.activity.MainActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DailyHoroscopeJobService extends JobIntentService {

    final Handler handler = new Handler();
    public DailyHoroscopeJobService() { }
    /**
     * Work queued here runs on the service's background thread, and job id 2 has to stay the same
     * for every enqueue of this class.
     */
    public static void enqueueHoroscope(Context context, Intent work) {
        enqueueWork(context, DailyHoroscopeJobService.class, 2, work);
    }

    @Override
    protected void onHandleWork(Intent intent) {


        // Only Arabic or English, as judged by AppUtils, get a notification; other locales end the
        // work silently.
        if(!AppUtils.isArabicOrEnglish(this)) return;

        // The sign is stored as a long and narrowed to an int; with nothing stored, index 0 is
        // used.
        int signIndex = (int)PreferencesManager.getInstance(this).getLong("chosen_horoscope_sign", 0);
        String reading = getHoroscope(signIndex, this);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Intent notificationIntent = new Intent(this, MainActivity.class);
        notificationIntent.putExtra("horoscope", "horoscope");
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 100 with FLAG_UPDATE_CURRENT reuses one pending intent and refreshes its
        // extras on each run.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 100, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(getApplicationContext(), "notification_channel_horoscope")
                        .setSmallIcon(AppUtils.getZodiacDrawable(signIndex))
                        .setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), AppUtils.getZodiacDrawable(signIndex)))
                        .setContentIntent(pendingIntent)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setContentTitle(getApplicationContext().getResources().getString(R.string.recurrent_notification_title))
                        .setAutoCancel(true);
        builder.setTicker(reading);
        builder.setContentText(reading);
        builder.setStyle(new NotificationCompat
                .BigPictureStyle()
                .bigPicture(
                        BitmapFactory.decodeResource(
                                getResources(),
                                R.drawable.default_notification_big_image)));
        // Id 100 means each day's notification replaces the previous one instead of stacking.
        notificationManager.notify(100, builder.build());

    }

    String readAsset(String fileName, Context context)
    {
        String json="";
        byte[] buffer;
        try {
            InputStream inputStream  = context.getApplicationContext().getAssets().open(fileName);
            buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();
            json = new String(buffer);
        } catch (IOException ex) {
            return json;
        }
        return json;
    }
    public String getHoroscope(int zodiac, Context context)
    {

        // Only day, month and year are reset, so the base keeps the current time of day and the
        // difference below counts whole elapsed days.
        Calendar baseDate = Calendar.getInstance();
        baseDate.set(Calendar.DAY_OF_MONTH, 1);
        baseDate.set(Calendar.MONTH, Calendar.JANUARY);
        baseDate.set(Calendar.YEAR, 2019);

        long now = Calendar.getInstance().getTimeInMillis();

        long numberOfDays = (now- baseDate.getTimeInMillis())/(1000*60*60*24);

        Log.d("days from base date: ", numberOfDays+"");
        // The cycle repeats every 168 days, twelve blocks of fourteen. Example: 200 days gives 32,
        // so the block is (2 + zodiac) % 12, which is 7 for zodiac 5, and the day in block is 32 %
        // 14 = 4.
        numberOfDays = numberOfDays%168;

        long blockIndex = (numberOfDays/14+zodiac)%12;

        long dayInBlock = numberOfDays%14;

        JSONArray readings = loadReadings(context);
        String text = "";
        try {
            text = readings.getJSONArray((int)blockIndex).getString((int)dayInBlock);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return text;
    }

    JSONArray loadReadings( Context context) {

        String jsonString = readAsset("horoscope_readings.json", context);
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(jsonString);

            // The key is the upper-cased language code, so the asset needs one top-level array per
            // supported language.
            return jsonObj.getJSONArray( LocaleHelper.getLanguage(context.getApplicationContext()).toUpperCase() );

        } catch (final JSONException e) {
            e.printStackTrace();

        }

        return null;
    }

}
